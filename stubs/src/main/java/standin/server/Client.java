/*
 * Stand-in game server (see GameServer): one client connection. Requests are UTF-8 text ended by
 * the byte 3 ("NNNRQ##arg##arg"); replies are frames
 * [2][code>>4][code&15][kind][0xFF][UTF-8 text][0xC0][0x80], each written whole by one write.
 * The server never closes a connection first.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class Client {

    private final GameServer server;
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;

    /** Account logged in on this connection by 040 (master role), or null. */
    Account master;
    /** Account logged in on this connection by 001 (game role), or null. */
    Account player;

    private final BlockingQueue<byte[]> outbox = new LinkedBlockingQueue<byte[]>();
    private final Thread writer = new Thread(new Runnable() {
        public void run() {
            writeLoop();
        }
    }, "standin-writer");

    Client(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        socket.setTcpNoDelay(true);
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    void start() {
        writer.setDaemon(true);
        writer.start();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readLoop();
            }
        }, "standin-client");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop() {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = in.read()) != -1) {
                if (b != 3) {
                    request.write(b);
                    continue;
                }
                String text = new String(request.toByteArray(), StandardCharsets.UTF_8);
                request.reset();
                int rq = text.indexOf("RQ");
                if (rq <= 0) {
                    continue;
                }
                int code;
                try {
                    code = Integer.parseInt(text.substring(0, rq).trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                String[] parts = text.substring(rq + 2).split("##", -1);
                String[] args = Arrays.copyOfRange(parts, 1, parts.length);
                try {
                    server.lobby().handle(this, code, args);
                } catch (RuntimeException e) {
                    // a request the stand-in cannot serve is dropped; the connection stays open
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // the peer went away
        }
        server.lobby().disconnected(this);
        server.removeClient(this);
        close();
    }

    /** Queues one frame with the given code, kind and text; the writer sends it in one write. */
    void send(int code, int kind, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 7];
        frame[0] = 2;
        frame[1] = (byte) (code >> 4);
        frame[2] = (byte) (code & 0x0F);
        frame[3] = (byte) kind;
        frame[4] = (byte) 0xFF;
        System.arraycopy(body, 0, frame, 5, body.length);
        frame[frame.length - 2] = (byte) 0xC0;
        frame[frame.length - 1] = (byte) 0x80;
        outbox.add(frame);
    }

    private void writeLoop() {
        try {
            while (true) {
                byte[] frame = outbox.take();
                out.write(frame);
                out.flush();
                // The client's reader cuts frames only within one read: a short gap keeps a
                // frame from being read across two reads.
                Thread.sleep(20);
            }
        } catch (IOException e) {
            // the reader thread sees the broken connection and cleans up
        } catch (InterruptedException e) {
            // closed
        }
    }

    void send(int code, String text) {
        send(code, 0, text);
    }

    void close() {
        writer.interrupt();
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
