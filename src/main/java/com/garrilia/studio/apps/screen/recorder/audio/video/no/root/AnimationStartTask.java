/*
 * Pauses the recording timer: it makes the chronometer blink, marks the recorder as paused, saves
 * the elapsed time as an offset and stops the count; AnimationResumeTask undoes each of these
 * steps.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.os.SystemClock;

class AnimationStartTask implements Runnable {
    final ChatHeadReceiver handle;
    AnimationStartTask(ChatHeadReceiver handle) { this.handle = handle; }
    @Override
    public void run() {
        try {
            handle.service.recordingTimer.setAnimation(handle.service.blinkAnimation);
            handle.service.blinkAnimation.start();
            handle.service.chatHeadLayout.invalidate();
            handle.service.recorderState.setPausedTrue(true);
            // base minus now is minus the elapsed time, so a timer showing 0:30 stores -30000;
            // this must be read before stop() so AnimationResumeTask can rebase from it.
            handle.service.timerOffset = handle.service.recordingTimer.getBase() - SystemClock.elapsedRealtime();
            handle.service.recordingTimer.stop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
