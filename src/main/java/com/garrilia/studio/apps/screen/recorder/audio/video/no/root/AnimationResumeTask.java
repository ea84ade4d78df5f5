/*
 * Resumes a paused recording timer on whatever thread runs it: it clears the paused flag, restarts
 * the chronometer from the saved offset and stops its blink animation.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.os.SystemClock;

class AnimationResumeTask implements Runnable {
    final ChatHeadReceiver handle;
    AnimationResumeTask(ChatHeadReceiver handle) { this.handle = handle; }
    @Override
    public void run() {
        try {
            handle.service.recorderState.setPausedTrue(false);
            // timerOffset holds minus the elapsed time at pause, so adding it back keeps the count
            // going; for example, an offset of -30000 shows 0:30 right after resuming.
            handle.service.recordingTimer.setBase(SystemClock.elapsedRealtime() + handle.service.timerOffset);
            handle.service.recordingTimer.start();
            handle.service.recordingTimer.clearAnimation();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
