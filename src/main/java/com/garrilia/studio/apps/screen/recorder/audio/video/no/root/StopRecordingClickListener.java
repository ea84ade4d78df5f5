/*
 * Click handler for a button in the bubble service's dialog. It closes the dialog and then
 * branches on the static recording flag. If a recording is running, it sends the "xyz" broadcast
 * and shows the red circle image. Otherwise it shows the stop image and launches
 * prime_bubbleRecording to start a new recording.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class StopRecordingClickListener implements android.view.View.OnClickListener
{
    final ImageView imageView;
    final prime_ChatHeadService service;

    StopRecordingClickListener(prime_ChatHeadService prime_chatheadservice, ImageView imageview)
    {
        super();
        service = prime_chatheadservice;
        imageView = imageview;
    }

    @Override
    public void onClick(View view)
    {
        service.mDialog.dismiss();
        // isRecording is set true by prime_bubbleRecording right after it starts the recorder
        // service.
        if (prime_bubbleRecording.isRecording.get())
        {
            // The broadcast goes through the application context, so any receiver registered for
            // "xyz" gets it.
            service.getApplicationContext().sendBroadcast(new Intent("xyz"));
            imageView.setImageDrawable(service.getResources().getDrawable(R.drawable.custum_circle_red));
            Log.d("StopxyzRe123a", "pauseChathead:st1");
        } else
        {
            imageView.setImageDrawable(service.getResources().getDrawable(R.drawable.stop_video));
            Log.d("StopxyzRe123a", "pauseChathead:st2");
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP clears any
            // activities above an existing instance of prime_bubbleRecording.
            service.startActivity(
                    new Intent(service.getApplicationContext(), prime_bubbleRecording.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
