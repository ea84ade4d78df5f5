/*
 * Serves one accepted client. It builds a ConnectionSession from a fresh temp file manager (from
 * the server's factory) and the client's address, then calls handleRequest until the socket is
 * closed. On any exit it closes the streams and the socket and unregisters the socket from the
 * server.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

class SocketHandler implements Runnable {
    final InputStream inputStream;
    final ConnectionAcceptor acceptor;
    final Socket socket;

    SocketHandler(ConnectionAcceptor acceptor, Socket socket, InputStream inputStream) {
        this.acceptor = acceptor;
        this.socket = socket;
        this.inputStream = inputStream;
    }

    public void run() {
        OutputStream outputStream = null;

        try {
            outputStream = this.socket.getOutputStream();
            SocketServer.TempFileManager tempFileManager = this.acceptor.server.tempFileFactory.create();
            SocketServer.ConnectionSession session = this.acceptor.server.new ConnectionSession(tempFileManager, this.inputStream, outputStream, this.socket.getInetAddress());

            while(!this.socket.isClosed()) {
                session.handleRequest();
            }
        } catch (Exception e) {
            // A SocketException with the message "NanoHttpd Shutdown" is expected on shutdown and
            // is not printed. Every other exception prints its stack trace.
            if (!(e instanceof SocketException) || !"NanoHttpd Shutdown".equals(e.getMessage())) {
                e.printStackTrace();
            }
        } finally {
            SocketServer.closeQuietly(outputStream);
            SocketServer.closeQuietly(this.inputStream);
            SocketServer.closeSocket(this.socket);
            // This runs last, so the server drops this socket even after a failed request.
            this.acceptor.server.unregisterSocket(this.socket);
        }

    }
}
