/*
 * Turns transfer callbacks into notifications through the service's showNotification, passing the
 * client ip, a percent, a message and the file name. Start and failure show 0 percent, and
 * completion shows 100.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import android.util.Log;

class NotificationTransferListener implements TransferListener {
    final prime_EditorSenderServerService service;

    NotificationTransferListener(prime_EditorSenderServerService service) {
        this.service = service;
    }

    public synchronized void onTransferStart(String ip, String fileName) {
        this.service.showNotification(ip, 0, "Transferring " + fileName + " file", fileName);
    }

    /**
     * With fileName "a.mp4", percent 42 and speed "1 MB/s", the text is "Transferring a.mp4
     * file(42%)" followed by a new line with "Speed: 1 MB/s".
     */
    public synchronized void onTransferProgress(String ip, String fileName, long maxProgress, String speed, long progress, int percent) {
        this.service.showNotification(ip, percent, "Transferring " + fileName + " file(" + percent + "%)\nSpeed: " + speed, fileName);
    }

    /**
     * Logs the client and file before showing the error text.
     */
    public void onTransferFailed(String ip, String error, String fileName) {
        Log.e("ShareService", " transfer cancelled for ip: " + ip + ", file name: " + fileName);
        this.service.showNotification(ip, 0, "Error in file transfer: " + error, fileName);
    }

    public void onTransferComplete(String ip, String fileName) {
        this.service.showNotification(ip, 100, fileName + " file transfer completed", fileName);
    }
}
