/*
 * Drives the game client through registration, login and server choice up to the home menu, and
 * provides a second player that speaks the socket protocol for table tests. loginHome and menu
 * press keys and wait on the client's shared state through ClientHarness's waitFor and screen().
 * RawClient runs its own reader thread, which splits incoming bytes into frames and queues each as
 * a "code:text" string; expect takes them from the queue in order.
 */
package com.rennovel.mygame.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Logs the client in to HomeScreen; a second player is a raw protocol client. */
public abstract class TableHarness extends ClientHarness {

    /** Registers, activates (test hook) and logs in with the keys 2-9; waits for HomeScreen's menu. */
    static HomeScreen loginHome(String name, String nameKeys, String passwordKeys, String password) throws Exception {
        register(name, password);
        server.markActivated(name);
        login(nameKeys, passwordKeys);
        // Waits until exactly one item is pending in GameConfig, then pauses 300 ms before DOWN
        // and FIRE act on the server list.
        waitFor("the server list", new Condition() {
            public boolean holds() {
                return GameConfig.pendingItems.size() == 1;
            }
        });
        Thread.sleep(300);
        key(DOWN);
        key(FIRE);
        waitFor("the home menu", new Condition() {
            public boolean holds() {
                return screen() instanceof HomeScreen && ((HomeScreen) screen()).state == HomeScreen.STATE_MENU;
            }
        });
        HomeScreen home = (HomeScreen) screen();
        // Keeps pressing until the tutorial is closed and GameConfig.running is false: RIGHT_SOFT
        // while the tutorial shows, FIRE otherwise. There is no limit on the number of presses.
        while (home.tutorial || GameConfig.running) {
            key(home.tutorial ? RIGHT_SOFT : FIRE);
        }
        return home;
    }

    static <T> T waitForScreen(final Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName(), new Condition() {
            public boolean holds() {
                return type.isInstance(screen());
            }
        });
        return type.cast(screen());
    }

    /** Opens the table's menu (or the player menu) and fires the item with this label. */
    static void menu(TableScreen table, String label) throws InterruptedException {
        key(LEFT_SOFT);
        // Moves down at most 12 times looking for the label. If the label is never found, FIRE
        // still acts on whatever item the cursor rests on.
        for (int i = 0; i < 12 && !label.equals(table.menuItems[table.menuCursor]); i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** A second player speaking the wire protocol: requests out, reply frames in. */
    static final class RawClient {
        final Socket socket;
        final OutputStream out;
        final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();

        RawClient(String name, String password) throws Exception {
            register(name, password);
            server.markActivated(name);
            socket = new Socket("127.0.0.1", server.getPort());
            out = socket.getOutputStream();
            final InputStream in = socket.getInputStream();
            Thread reader = new Thread() {
                public void run() {
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    try {
                        // A frame ends with the byte pair 0xC0 0x80. The 0xC0 is already written
                        // into frame when the 0x80 arrives, so the text skips that trailing byte
                        // as well as the first five bytes (f.length - 6).
                        for (int b, last = 0; (b = in.read()) != -1; last = b) {
                            if (last == 0xC0 && b == 0x80) {
                                byte[] f = frame.toByteArray();
                                // The code is f[1] << 4 | f[2], and the text is decoded as UTF-8.
                                frames.add((f[1] << 4 | f[2]) + ":" + new String(f, 5, f.length - 6, "UTF-8"));
                                frame.reset();
                            } else {
                                frame.write(b);
                            }
                        }
                    } catch (Exception closed) {
                    }
                }
            };
            // As a daemon, the reader does not keep the JVM alive. It stops at end of stream or on
            // any read error.
            reader.setDaemon(true);
            reader.start();
            // Logs in over the raw protocol. Construction fails with an AssertionError if no
            // code-1 reply arrives within 10 seconds.
            send("001RQ##" + name + "##" + password);
            expect(1);
        }

        void send(String request) throws Exception {
            // Byte 3 terminates every request.
            out.write((request + "\3").getBytes("UTF-8"));
            out.flush();
        }

        /** The text of the next frame with this code; frames with other codes before it are skipped. */
        String expect(int code) throws Exception {
            for (;;) {
                // Each wait lasts up to 10 seconds. Frames with other codes are taken off the
                // queue and dropped, so a later expect cannot see them.
                String frame = frames.poll(10, TimeUnit.SECONDS);
                if (frame == null) {
                    throw new AssertionError("no reply " + code);
                }
                if (frame.startsWith(code + ":")) {
                    return frame.substring(frame.indexOf(':') + 1);
                }
            }
        }
    }
}
