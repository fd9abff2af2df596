package com.rennovel.mygame.game;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Reaches the main menu as a user does (an activated account logs in and picks the server), and
 * plays another player through a raw protocol client.
 */
public abstract class HomeHarness extends ClientHarness {

    static final int LEFT = -3, RIGHT = -4;

    static HomeScreen home;

    /** On the main menu, moves to the given item (the icons slide: keys wait for them) and opens it. */
    static void openItem(int item) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            key(LEFT);
            Thread.sleep(100);
        }
        for (int i = 0; i < item; i++) {
            key(RIGHT);
            Thread.sleep(100);
        }
        key(FIRE);
    }

    /** Logs in as "adgj" (keys 2345, password keys 678) and waits for the main menu. */
    static HomeScreen toHome() throws Exception {
        register("adgj", "mpt");
        server.markActivated("adgj");
        final LoginScreen login = (LoginScreen) screen();
        login("2345", "678");
        waitFor("the server list", new Condition() {
            public boolean holds() {
                return Boolean.TRUE.equals(field(login, "usingSubScreen"));
            }
        });
        key(DOWN);
        key(FIRE);
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                return screen() instanceof HomeScreen;
            }
        });
        home = (HomeScreen) screen();
        return home;
    }

    /** Another player, logged in on the game role by a raw client. */
    static Socket player(String name) throws Exception {
        register(name, "pw");
        server.markActivated(name);
        Socket socket = new Socket("127.0.0.1", server.getPort());
        send(socket, "001RQ##" + name + "##pw");
        return socket;
    }

    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(Socket socket, String request) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write((request + "\3").getBytes("UTF-8"));
        out.flush();
        Thread.sleep(300);
    }
}
