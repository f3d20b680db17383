package com.melritix.benchengsite.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A slow or broken network between the app and the backend stand-in: the app's requests go to a port of
 * their own, where they wait until {@link #release()}, or fail after {@link #down()}.
 */
public final class Network {
    private static final String KEY = "benchengsite.server";
    private final String server = System.getProperty(KEY);
    private final ServerSocket socket;

    public Network() throws IOException {
        // Port 0 picks a free port, and a backlog of 10 lets app requests queue unaccepted until
        // release().
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty(KEY, "http://127.0.0.1:" + socket.getLocalPort());
    }

    /** Requests sent from now on go to the stand-in again. */
    public void up() {
        System.setProperty(KEY, server);
    }

    /** Nothing answers: waiting and later requests fail (after async-http's retries). */
    public void down() throws IOException {
        socket.close();
    }

    /** Hands the first waiting request to the stand-in and its answer back, and lets the app handle it. */
    public void release() throws IOException {
        URL url = new URL(server);
        // Each call handles exactly one connection and one message each way, then closes both
        // sockets.
        try (Socket app = socket.accept(); Socket backend = new Socket(url.getHost(), url.getPort())) {
            backend.getOutputStream().write(message(app.getInputStream()));
            app.getOutputStream().write(message(backend.getInputStream()));
        }
        // About a second (50 × 20 ms) of idling so the app's callback, posted to the main looper,
        // runs before this returns.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** One HTTP message: its head and a body of Content-Length bytes. */
    private static byte[] message(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reading byte by byte consumes nothing past the head, and ISO-8859-1 maps each byte to
        // one char.
        while (!out.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            out.write(b);
        }
        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(out.toString("ISO-8859-1"));
        // Without a Content-Length header the body is taken as empty.
        byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
        new DataInputStream(in).readFully(body);
        out.write(body);
        return out.toByteArray();
    }
}
