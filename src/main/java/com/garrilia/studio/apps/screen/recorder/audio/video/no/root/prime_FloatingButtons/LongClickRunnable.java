/*
 * Long-press action posted by DragTouchListener 600 ms after touch down: it sets longPressed and
 * shows and centres the remove view, so later moves test the remove zone.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

class LongClickRunnable implements Runnable {
    final DragTouchListener owner;

    LongClickRunnable(DragTouchListener dragTouchListener) {
        this.owner = dragTouchListener;
    }

    public void run() {
        try {
            DebugLog.log("Into runnable_longClick");
            this.owner.longPressed = true;
            this.owner.screenShot.removeLayout.setVisibility(View.VISIBLE);
            this.owner.screenShot.centerRemoveView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
