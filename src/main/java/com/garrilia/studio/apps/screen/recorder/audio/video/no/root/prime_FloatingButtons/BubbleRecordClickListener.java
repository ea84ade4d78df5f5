/*
 * Handles a tap on the floating menu's record control. It dismisses the service's menu dialog,
 * then reads the shared recording flag: if a recording is running it sends the "xyz" broadcast and
 * shows the red circle icon, otherwise it shows the stop icon and starts the recording activity.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class BubbleRecordClickListener implements View.OnClickListener {
    final prime_MyService service;
    final ImageView imageView;

    BubbleRecordClickListener(prime_MyService service, ImageView imageView) {

        this.service = service;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the menu closes whichever branch runs.
        service.menuDialog.dismiss();

        // The flag is read at tap time, so the branch follows the recording activity's current
        // state.
        if (prime_bubbleRecording.isRecording.get()){
            service.getApplicationContext().sendBroadcast(new Intent("xyz"));
            imageView.setImageDrawable(service.getResources().getDrawable(R.drawable.custum_circle_red));

        }else {

            imageView.setImageDrawable(service.getResources().getDrawable(R.drawable.stop_video));
            // A service has no task of its own, so NEW_TASK is required here; CLEAR_TOP removes
            // any activities above an existing instance in that task.
            service.startActivity(new Intent(service.getApplicationContext(), prime_bubbleRecording.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

    }
}
