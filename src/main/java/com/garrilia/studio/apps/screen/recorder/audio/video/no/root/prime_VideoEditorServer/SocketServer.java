/*
 * Replaces NanoHTTPD's own listening: start binds a ServerSocket and runs the accept loop on a
 * daemon thread, while sessions use the executor and temp file factory held here. serve answers
 * from the external storage root, but only for files inside FOLDERS, checked by canonical path.
 * Each file goes out through a TransferStream whose reads and close, together with the overridden
 * send, become start, progress, complete or failed calls on the TransferListener. start must run
 * before getPort or getUrl report a real port.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fi.iki.elonen.NanoHTTPD;

/**
 * HTTP file server over NanoHTTPD: "/" lists the files under PrimeScreenRecorder/ and
 * PrimeScreenShots/, any other path sends that file and reports the transfer to the listener.
 * ConnectionAcceptor accepts the connections and SocketHandler runs one session per socket.
 */
public class SocketServer extends NanoHTTPD {

    /**
     * Used both for the listing and by isShared, so a folder added here is listed and served.
     */
    private static final String[] FOLDERS = {"PrimeScreenRecorder", "PrimeScreenShots"};

    private final int port;
    private final TransferListener transferListener;
    /**
     * Created in start; until then getPort reports -1.
     */
    ServerSocket serverSocket;
    /**
     * Grows a thread per concurrent connection when none is idle; stop calls shutdown, which lets
     * running sessions finish.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();
    final TempFileManagerFactory tempFileFactory = new TempFileManagerFactory() {
        @Override
        public TempFileManager create() {
            return new DefaultTempFileManager();
        }
    };

    /**
     * Port 0 takes any free port; getPort() tells the one bound.
     */
    public SocketServer(int port, TransferListener transferListener) {
        super(port);
        this.port = port;
        this.transferListener = transferListener;
    }

    /**
     * One request of a connection, parsed and answered by NanoHTTPD's session.
     */
    public class ConnectionSession extends HTTPSession {
        public ConnectionSession(TempFileManager tempFileManager, InputStream inputStream, OutputStream outputStream, InetAddress inetAddress) {
            super(tempFileManager, inputStream, outputStream, inetAddress);
        }

        public void handleRequest() throws IOException {
            execute();
        }
    }

    @Override
    public void start() throws IOException {
        serverSocket = new ServerSocket();
        // Port 0 lets the system choose a free port, which getLocalPort then reports.
        serverSocket.bind(new InetSocketAddress(port));
        Thread thread = new Thread(new ConnectionAcceptor(this), "SocketServer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void stop() {
        // Closing the socket makes a blocked accept throw, so it is done first.
        closeQuietly(serverSocket);
        super.stop();
        executor.shutdown();
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /**
     * The first non-loopback IPv4 address of this device, where other devices of the network
     * reach the server.
     */
    public String getAddress() {
        try {
            // Interfaces are scanned in the order the platform gives. A null list throws inside
            // Collections.list and falls through to loopback like any other failure.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so the URL built by getUrl holds a plain dotted
                    // address.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public String getUrl() {
        return "http://" + getAddress() + ":" + getPort() + "/";
    }

    void onSocketAccepted(Socket socket) {
        registerConnection(socket);
    }

    void unregisterSocket(Socket socket) {
        unRegisterConnection(socket);
    }

    static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            // nothing left to do with it
        }
    }

    static void closeSocket(Socket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // nothing left to do with it
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        File root = Environment.getExternalStorageDirectory();
        String uri = session.getUri();
        if ("/".equals(uri)) {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (String folder : FOLDERS) {
                listFiles(root, new File(root, folder), html);
            }
            return new Response(Response.Status.OK, MIME_HTML, html.append("</ul></body></html>").toString());
        }
        // The URI may hold ".." segments; isShared compares canonical paths, so such a request
        // passes only if it still ends inside a shared folder.
        File file = new File(root, uri);
        // Folders, missing files and anything outside FOLDERS all get the same 404.
        if (!file.isFile() || !isShared(root, file)) {
            return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
        }
        final TransferStream stream;
        try {
            // remote-addr is the client address that NanoHTTPD's session adds to the headers; it
            // keys every listener call for this transfer.
            stream = new TransferStream(file, session.getHeaders().get("remote-addr"));
        } catch (IOException e) {
            // Opening can fail, for example when the file was removed after the isFile check; the
            // client then gets a 500.
            return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
        // Guessed from the file name; an unknown or missing extension gives null and the generic
        // binary type.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        Response response = new Response(Response.Status.OK, mime == null ? "application/octet-stream" : mime, stream) {
            @Override
            protected void send(OutputStream outputStream) {
                super.send(outputStream);
                // NanoHTTPD closes the data only after the whole body went out.
                if (!stream.done) {
                    // done is set before closing, so TransferStream.close does not also report a
                    // cut-off transfer as complete.
                    stream.done = true;
                    closeQuietly(stream);
                    transferListener.onTransferFailed(stream.ip, "connection lost", stream.fileName);
                }
            }
        };
        // attachment asks the browser to save the file rather than show it.
        response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
        // Start is reported when the response is built, before any byte is sent.
        transferListener.onTransferStart(stream.ip, stream.fileName);
        return response;
    }

    private void listFiles(File root, File dir, StringBuilder html) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(root, file, html);
            } else {
                // Path relative to root, starting with a separator, e.g. /PrimeScreenShots/a
                // b.png.
                String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
                StringBuilder href = new StringBuilder();
                try {
                    for (String segment : path.split("/")) {
                        // Each segment is encoded on its own so the slashes stay. URLEncoder turns
                        // a space into +, which a path reads as a plus, so it becomes %20: a b.png
                        // gives a%20b.png. The empty segment before the leading slash is skipped.
                        if (!segment.isEmpty()) href.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
                    }
                } catch (IOException e) {
                    continue;
                }
                html.append("<li><a href=\"").append(href).append("\">").append(path).append("</a></li>");
            }
        }
    }

    private static boolean isShared(File root, File file) {
        try {
            String path = file.getCanonicalPath();
            for (String folder : FOLDERS) {
                // The trailing separator keeps a sibling such as PrimeScreenShotsOld from
                // matching, and it excludes the folder itself.
                if (path.startsWith(new File(root, folder).getCanonicalPath() + File.separator)) return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The file's bytes as NanoHTTPD reads them out, reporting progress as each percent is reached
     * and completion when NanoHTTPD closes it after sending everything.
     */
    private class TransferStream extends FilterInputStream {
        final String ip;
        final String fileName;
        final long length;
        final long startTime = System.currentTimeMillis();
        long sent;
        /**
         * -1 so the very first read reports, even at 0%.
         */
        int lastPercent = -1;
        /**
         * Shared with the Response built in serve; whichever of close or the failed-send path sets
         * it first makes the single final report.
         */
        boolean done;

        TransferStream(File file, String ip) throws IOException {
            super(new FileInputStream(file));
            this.ip = ip;
            this.fileName = file.getName();
            this.length = file.length();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int read = super.read(buffer, offset, count);
            if (read > 0) {
                sent += read;
                // Whole percent of the file, e.g. 250,000 of 1,000,000 bytes gives 25; the
                // listener hears each value once.
                int percent = (int) (sent * 100 / length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // At least 1 ms, so the division below can't be by zero.
                    long millis = Math.max(1, System.currentTimeMillis() - startTime);
                    // Average since the stream was opened, not the last chunk: 2,048,000 bytes
                    // after 2,000 ms gives 1000 KB/s.
                    String speed = (sent * 1000 / millis / 1024) + " KB/s";
                    transferListener.onTransferProgress(ip, fileName, length, speed, sent, percent);
                }
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (!done) {
                done = true;
                transferListener.onTransferComplete(ip, fileName);
            }
        }
    }
}
