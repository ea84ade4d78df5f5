package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads assets/privacy.txt line by line, then posts the collected text to the main looper for
 * display.
 */
class PrivacyTextLoader implements Runnable {
    final SettingsFragment fragment;
    final StringBuilder textBuilder;
    final TextView textView;

    PrivacyTextLoader(SettingsFragment settingsFragment, StringBuilder sb, TextView textView) {
        this.fragment = settingsFragment;
        this.textBuilder = sb;
        this.textView = textView;
    }

    @Override
    public void run() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.fragment.getActivity().getAssets().open("privacy.txt")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine drops line ends, so each line gets one back and words split across
                // lines stay apart.
                this.textBuilder.append(readLine).append('\n');
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The text is shown on the main thread even if reading failed
        new Handler(Looper.getMainLooper()).post(new HtmlTextRunnable(this));
    }
}
