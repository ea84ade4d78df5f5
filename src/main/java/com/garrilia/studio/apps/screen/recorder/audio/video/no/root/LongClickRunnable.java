/*
 * Task for a long press on the chat head. It turns on center snapping in the touch listener, shows
 * the service's remove layout and places the remove view.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

class LongClickRunnable implements Runnable {
    final ChatHeadTouchListener holder;

    LongClickRunnable(ChatHeadTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failure here does not crash the thread
        // running the task.
        try {
            DebugLog.log("Into runnable_longClick");
            holder.centerSnapEnabled = true;
            holder.service.removeLayout.setVisibility(View.VISIBLE);
            holder.service.placeRemoveView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
