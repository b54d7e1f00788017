/*
 * Stand-in for fr.bmartel.speedtest.SpeedTestSocket of the old jspeedtest API (Maven Central
 * serves only versions with another API under the same names). startDownload fetches
 * http://host:port/uri over a plain socket on a thread of its own and tells the listeners the
 * measured rate, or the error.
 */
package fr.bmartel.speedtest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * No upload: the upload callbacks are never called, though jspeedtest runs uploads too.
 */
public class SpeedTestSocket {
    /**
     * Milliseconds; bounds the connect, each read and the whole download. 0 means no bound.
     */
    private int socketTimeout = 0;
    private final List<ISpeedTestListener> listenerList = new ArrayList<>();

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void addSpeedTestListener(ISpeedTestListener listener) {
        listenerList.add(listener);
    }

    public void startDownload(final String hostname, final int port, final String uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(hostname, port, uri);
            }
        }).start();
    }

    private void download(String hostname, int port, String uri) {
        Socket socket = new Socket();
        try {
            socket.setSoTimeout(socketTimeout);
            socket.connect(new InetSocketAddress(hostname, port), socketTimeout);
            long begin = System.currentTimeMillis();
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + uri + " HTTP/1.1\r\nHost: " + hostname + "\r\nConnection: close\r\n\r\n")
                    .getBytes("US-ASCII"));
            out.flush();

            InputStream in = new BufferedInputStream(socket.getInputStream());
            // Status line, e.g. "HTTP/1.1 200 OK": only a 2xx answer is a download.
            String statusLine = readLine(in);
            String[] status = statusLine == null ? new String[0] : statusLine.split(" ");
            if (status.length < 2 || !status[0].startsWith("HTTP/") || !status[1].startsWith("2")) {
                onDownloadError(SpeedTestError.INVALID_HTTP_RESPONSE, "unexpected answer: " + statusLine);
                return;
            }
            long totalSize = -1;
            String header;
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    try {
                        totalSize = Long.parseLong(header.substring(colon + 1).trim());
                    } catch (NumberFormatException e) {
                        onDownloadError(SpeedTestError.INVALID_HTTP_RESPONSE, "bad header: " + header);
                        return;
                    }
                }
            }
            if (header == null) {
                onDownloadError(SpeedTestError.INVALID_HTTP_RESPONSE, "answer ends inside its headers");
                return;
            }

            // Without a length the body runs to the end of the connection. When the time is up the
            // rate of what came so far is the result.
            byte[] buffer = new byte[8192];
            long received = 0;
            int read;
            while ((totalSize < 0 || received < totalSize) && (read = in.read(buffer)) != -1) {
                received += read;
                long elapsed = System.currentTimeMillis() - begin;
                float rateOps = getRateOps(received, elapsed);
                float percent = totalSize > 0 ? 100f * received / totalSize : 0f;
                for (ISpeedTestListener listener : listenerList) {
                    listener.onDownloadProgress(percent,
                            new SpeedTestReport(received, totalSize, percent, rateOps, rateOps * 8));
                }
                if (socketTimeout > 0 && elapsed >= socketTimeout) break;
            }
            long elapsed = System.currentTimeMillis() - begin;
            if (totalSize >= 0 && received < totalSize && (socketTimeout == 0 || elapsed < socketTimeout)) {
                onDownloadError(SpeedTestError.SOCKET_ERROR,
                        "connection closed after " + received + " of " + totalSize + " octets");
                return;
            }
            float rateOps = getRateOps(received, elapsed);
            for (ISpeedTestListener listener : listenerList) {
                listener.onDownloadPacketsReceived(received, rateOps * 8, rateOps);
            }
        } catch (SocketTimeoutException e) {
            onDownloadError(SpeedTestError.SOCKET_TIMEOUT, e.toString());
        } catch (IOException e) {
            onDownloadError(SpeedTestError.CONNECTION_ERROR, e.toString());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Octets per second; an elapsed time under one millisecond counts as one.
     */
    private static float getRateOps(long octets, long elapsedMillis) {
        return octets * 1000f / Math.max(elapsedMillis, 1);
    }

    /**
     * One header line without its CRLF, or null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }

    private void onDownloadError(SpeedTestError error, String message) {
        for (ISpeedTestListener listener : listenerList) {
            listener.onDownloadError(error, message);
        }
    }
}
