/*
 * Click handler for the record button in the floating menu: it always closes the menu first, then
 * either toggles pause on a running recording or starts the flow that begins a new one. While
 * recording, it swaps the icon to match the state being entered and sends the same "pause"
 * broadcast in both cases. The receiver of that broadcast, not this class, decides between pausing
 * and resuming.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Permissions;

class RecordButtonClickListener implements View.OnClickListener {

    final prime_MyService service;
    final ImageView icon;

    RecordButtonClickListener(prime_MyService prime_myService, ImageView icon) {
        this.service = prime_myService;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        service.menuDialog.dismiss();


        // When this shared flag is false, the click opens an activity instead of touching pause
        // state.
        if (prime_bubbleRecording.isRecording.get()) {


            // When already paused, show the pause icon and broadcast "pause" to resume.
            if (NotificationActionReceiver.paused.get()) {
                icon.setImageDrawable(service.getResources().getDrawable(R.drawable.pause_video));
                service.getApplicationContext().sendBroadcast(new Intent("pause"));
                Log.d("pauseScreenRe123a","pauseScreenRecord:2 ");

            } else {
                // Not paused yet, so the play icon is shown for the recording this broadcast is
                // about to pause.
                icon.setImageDrawable(service.getResources().getDrawable(R.drawable.play_video));
                service.getApplicationContext().sendBroadcast(new Intent("pause"));
                Log.d("pauseScreenRe123a","pauseScreenRecord:3 ");
            }

        } else {
            // Runtime permissions begin at API level 23, so those versions go through
            // prime_Permissions and older ones open prime_MainActivity directly; both need
            // FLAG_ACTIVITY_NEW_TASK because the caller is a service.
            if (Build.VERSION.SDK_INT >= 23) {
                service.startActivity(new Intent(service.getApplicationContext(), prime_Permissions.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                service.startActivity(new Intent(service.getApplicationContext(), prime_MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }
    }
}
