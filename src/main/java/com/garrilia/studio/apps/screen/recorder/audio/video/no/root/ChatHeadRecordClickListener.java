/*
 * Menu click handler that always closes the menu first. While recording, it swaps the given icon
 * according to the paused flag and broadcasts a "pause" intent. When idle, it opens the
 * permissions screen, or the main activity below Android 6.0.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Permissions;

/**
 * Chat head menu: resume/pause recording when already recording,
 * open permissions or main activity when idle.
 */
class ChatHeadRecordClickListener implements View.OnClickListener {
    private final prime_ChatHeadService service;
    /**
     * Icon in the menu that shows the opposite action: pause while running, play while paused.
     */
    private final ImageView icon;

    ChatHeadRecordClickListener(prime_ChatHeadService service, ImageView icon) {
        this.service = service;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        service.mDialog.dismiss();
        if (prime_bubbleRecording.isRecording.get()) {
            // Both branches broadcast the same "pause" action; they differ only in the icon set
            // and the log tag text.
            if (NotificationActionReceiver.paused.get()) {
                icon.setImageDrawable(service.getResources().getDrawable(R.drawable.pause_video));
                Log.d("pauseScreenRe123a", "pauseChathead:3");
                service.getApplicationContext().sendBroadcast(new Intent("pause"));
            } else {
                icon.setImageDrawable(service.getResources().getDrawable(R.drawable.play_video));
                service.getApplicationContext().sendBroadcast(new Intent("pause"));
                Log.d("pauseScreenRe123a", "pauseChathead:4");
            }
        } else {
            // Below API 23 there are no runtime permissions to request, so the main activity opens
            // directly and the method returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.d("pauseScreenRe123a", "pauseChathead:6");
                service.startActivity(new Intent(service.getApplicationContext(), prime_MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }

            service.startActivity(new Intent(service.getApplicationContext(), prime_Permissions.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Log.d("pauseScreenRe123a", "pauseChathead:5");
        }
    }
}
