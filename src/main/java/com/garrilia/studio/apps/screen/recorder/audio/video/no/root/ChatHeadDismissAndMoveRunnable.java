/*
 * Runnable that closes the menu dialog if one exists and is showing, then passes the x given at
 * construction to snapToNearestSideHidden.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

class ChatHeadDismissAndMoveRunnable implements Runnable {
    private final prime_ChatHeadService service;
    private final int targetX;

    ChatHeadDismissAndMoveRunnable(prime_ChatHeadService service, int targetX) {
        this.service = service;
        this.targetX = targetX;
    }

    @Override
    public void run() {
        // The null and isShowing checks let this run when no menu has been built or it is already
        // closed.
        if (service.mDialog != null && service.mDialog.isShowing()) {
            service.mDialog.dismiss();
        }
        service.snapToNearestSideHidden(targetX);
    }
}
