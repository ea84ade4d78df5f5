/*
 * Wraps the magnet's goToWall call so it can be run later; service.magnet is read at run time, not
 * at construction.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

/**
 * Runnable that calls goToWall on the service's magnet when run.
 */
class GoToWallTask implements Runnable {

    final prime_MyService service;

    GoToWallTask(prime_MyService service) {

        this.service = service;
    }

    @Override
    public void run() {
        service.magnet.goToWall();
    }
}
