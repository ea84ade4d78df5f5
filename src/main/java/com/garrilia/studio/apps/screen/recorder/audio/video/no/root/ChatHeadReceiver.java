/*
 * Handles broadcast actions for the floating bubble service by acting directly on that service's
 * views, layout params and timer fields. "hide" and "show" remove or add the bubble, the remove
 * target and the text overlays through the service's window manager. "startTextView",
 * "hideTextView" and "pauseTextView" then start, reset or hand off the recording chronometer.
 * Every action passes through both steps, but no action matches a branch in both.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;

class ChatHeadReceiver extends BroadcastReceiver {
    /**
     * Shared with the service: this receiver reads and writes its views, params, timerOffset and
     * recordingTimer directly.
     */
    final prime_ChatHeadService service;

    ChatHeadReceiver(prime_ChatHeadService prime_chatheadservice) {
        super();
        service = prime_chatheadservice;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(ContentValues.TAG, (new StringBuilder()).append("onReceive: ").append(action).toString());
        // -1 matches no case in the second switch, so any action other than the three text-view
        // ones does nothing there.
        byte actionIndex = -1;
        if (action.equals("hide")) {
            service.chatHeadImage.setVisibility(View.GONE);
            try {
                // Each overlay is removed only if it was built. An exception from one removal
                // skips the removals after it and is only printed.
                if (service.chatHeadLayout != null)
                    service.windowManager.removeView(service.chatHeadLayout);
                if (service.removeLayout != null)
                    service.windowManager.removeView(service.removeLayout);
                if (service.textLayout != null)
                    service.windowManager.removeView(service.textLayout);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (action.equals("show")) {
            try {
                // Views are re-added with the layout params kept on the service. WindowManager
                // throws if a view is already attached, and that exception is caught below.
                if (service.chatHeadLayout != null)
                    service.windowManager.addView(service.chatHeadLayout, service.chatHeadParams);
                if (service.removeLayout != null)
                    service.windowManager.addView(service.removeLayout, service.removeParams);
                if (service.textLayout != null)
                    service.windowManager.addView(service.textLayout, service.textParams);
                // The bubble image becomes visible only after all three adds succeed.
                service.chatHeadImage.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The case constants are the hash codes of the three action names, and equals confirms the
        // match before actionIndex is set.
        switch (action.hashCode()) {
            case 1412352392:
                if (action.equals("pauseTextView"))
                    actionIndex = 2;
                break;
            case -441355052:
                if (action.equals("hideTextView"))
                    actionIndex = 1;
                break;
            case -876463116:
                if (action.equals("startTextView"))
                    actionIndex = 0;
                break;
        }
        switch (actionIndex) {

            case 0:
                // Starting shows the timer and swaps the bubble to its recording image.
                service.recordingTimer.setVisibility(View.VISIBLE);
                service.chatHeadImage.setImageResource(R.drawable.parent_button_back);
                // Chronometer shows elapsedRealtime minus base, so the readout starts at
                // -timerOffset. For example, -5000 starts it at 00:05.
                service.recordingTimer.setBase(SystemClock.elapsedRealtime() + service.timerOffset);
                service.recordingTimer.start();
                break;
            // Resetting hides the timer, restores the idle bubble image, rebases and stops the
            // chronometer, then rebuilds the service notification.
            case 1:
                try {
                    // Only clearAnimation and the hide are guarded, so a failure there still lets
                    // the reset steps below run.
                    service.recordingTimer.clearAnimation();
                    service.recordingTimer.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                service.chatHeadImage.setImageResource(R.drawable.parent_button);
                service.recordingTimer.setBase(SystemClock.elapsedRealtime());
                // Clearing timerOffset makes the next "startTextView" count from zero.
                service.timerOffset = 0L;
                service.recordingTimer.stop();
                service.setupNotification();
                break;
            case 2:
                // Logs the current paused flag before deciding which task to post.
                Log.d("pauseScreenRe123a",
                        (new StringBuilder()).
                                append("ppauseTextView             ")
                                .append(NotificationActionReceiver.paused.get())
                                .toString()
                );
                // paused true runs AnimationStartTask and false runs AnimationResumeTask, both
                // through postToWorker.
                if (NotificationActionReceiver.paused.get()) {
                    service.postToWorker(
                            new AnimationStartTask(this)
                    );
                } else {
                    service.postToWorker(
                            new AnimationResumeTask(this)
                    );
                }
                break;
            default:
                break;
        }

    }
}
