/*
 * Starts the service's server, registers it in the service registry under "prime_VideoEditor" with
 * the bound port, then sends message 101 to the service's handler. Any exception during these
 * steps is logged, and every step after the failing one is skipped.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import android.util.Log;

import java.net.BindException;

class ServerStartTask implements Runnable {
    final prime_EditorSenderServerService service;

    ServerStartTask(prime_EditorSenderServerService service) {
        this.service = service;
    }

    public void run() {
        try {
            this.service.server.start();
            Log.d("ShareService", "**** Server started success****port: " + this.service.server.getPort() + ", " + this.service.server.getAddress());
            // Registration needs the bound port, so it must follow start.
            this.service.serviceRegistry.register("prime_VideoEditor", this.service.server.getPort());
            Log.i("ShareService", "runServer: " + this.service.server.getUrl());
            this.service.handler.sendEmptyMessage(101);
        } catch (BindException e) {
            e.printStackTrace();
            Log.e("ShareService", "exception in starting file server: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ShareService", "exception in starting file server: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
