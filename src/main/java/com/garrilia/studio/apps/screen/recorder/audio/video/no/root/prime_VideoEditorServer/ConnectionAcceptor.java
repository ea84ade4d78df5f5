/*
 * Accepts client sockets in a loop on the shared server socket and hands each one, together with
 * its input stream, to the server's executor as a SocketHandler.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ConnectionAcceptor implements Runnable {
    final SocketServer server;

    ConnectionAcceptor(SocketServer server) {
        this.server = server;
    }

    public void run() {
        // An IOException jumps straight to the closed check below, so accept failures retry until
        // the server socket is closed.
        do {
            try {
                final Socket socket = server.serverSocket.accept();
                server.onSocketAccepted(socket);
                // Reads on this socket block for at most five seconds before throwing.
                socket.setSoTimeout(5000);
                final InputStream inputStream = socket.getInputStream();
                server.executor.execute(new SocketHandler(this, socket, inputStream));
            } catch (IOException e) {
                // ignored; the loop stops once the server socket is closed
                continue;
            }
        } while (!server.serverSocket.isClosed());
    }
}
