/*
 * Task, run through a Handler, that dismisses a transparent info dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Dialog;
import android.os.Handler;

class DialogDismissRunnable implements Runnable {
    final prime_bubbleRecording recording;
    final Handler handler;
    final Dialog infoDialogTransparent;

    DialogDismissRunnable(prime_bubbleRecording recording, Handler handler, Dialog infoDialogTransparent) {
        this.recording = recording;
        this.handler = handler;
        this.infoDialogTransparent = infoDialogTransparent;
    }

    @Override
    public void run() {
        // Passing null removes every pending callback and message on this handler, so nothing else
        // queued on it runs after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
        infoDialogTransparent.dismiss();
    }
}
