/*
 * Callbacks for one file transfer to a client identified by ip: start, progress updates, failure
 * with an error text, and completion.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

public interface TransferListener {

    void onTransferStart(String ip, String fileName);

    void onTransferProgress(String ip, String fileName, long maxProgress, String speed, long progress, int percent);

    void onTransferFailed(String ip, String error, String fileName);

    void onTransferComplete(String ip, String fileName);
}
