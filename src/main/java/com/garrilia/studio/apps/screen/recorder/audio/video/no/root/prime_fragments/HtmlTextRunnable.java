/*
 * Runs on the main thread, where PrivacyTextLoader posts it, and puts the loader's collected text
 * into its TextView, trimmed and then parsed as HTML.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.text.Html;

class HtmlTextRunnable implements Runnable {
    final PrivacyTextLoader loader;

    HtmlTextRunnable(PrivacyTextLoader textLoader) {
        this.loader = textLoader;
    }

    @Override
    public void run() {
        loader.textView.setText(Html.fromHtml(loader.textBuilder.toString().trim()));
    }
}
