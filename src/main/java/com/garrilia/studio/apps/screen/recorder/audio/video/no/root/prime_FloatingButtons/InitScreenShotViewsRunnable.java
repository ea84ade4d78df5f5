/*
 * Deferred setup step that prime_AlertScreenShotTaken.onCreate posts through a Handler. When run,
 * it calls initViews, which binds the screenshot image and its buttons.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

class InitScreenShotViewsRunnable implements Runnable {
    final prime_AlertScreenShotTaken activity;

    InitScreenShotViewsRunnable(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void run() {
        activity.initViews();
    }
}
