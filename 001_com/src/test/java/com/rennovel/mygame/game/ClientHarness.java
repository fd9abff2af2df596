package com.rennovel.mygame.game;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import javax.microedition.lcdui.Displayable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import standin.server.GameServer;
import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

/**
 * Starts the stand-in server and the client as the README does (a properties JAD pointing the
 * master at the server), and sends keys as a user does. One client per test class (one JVM each).
 */
public abstract class ClientHarness {

    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static GameServer server;
    static PiPoOnline app;

    @BeforeClass
    public static void startServerAndClient() throws Exception {
        start(240, 320);
    }

    static void start(int width, int height) throws Exception {
        server = new GameServer();
        server.start(0);
        File jad = File.createTempFile("standin", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("master-host: 127.0.0.1\nmaster-port: " + server.getPort() + "\n");
        out.close();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "" + width, "" + height,
                "--propertiesjad", jad.getPath(), PiPoOnline.class.getName()});
        waitFor("the client's canvas", new Condition() {
            public boolean holds() {
                return current() instanceof GameSession && screen() instanceof LoginScreen;
            }
        });
        app = ((GameSession) current()).app;
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (RuntimeException notYet) {
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static BaseScreen screen() {
        try {
            Field listener = GameCanvasBase.class.getDeclaredField("listener");
            listener.setAccessible(true);
            return (BaseScreen) listener.get(current());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void key(int code) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        Thread.sleep(150);
    }

    /** Types on the keypad: each letter is the first on its key, so no letter waits for the tap timeout. */
    static void type(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            key(keys.charAt(i));
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The login screen's options menu (left soft key), moved down to the given item. */
    static void menuItem(int downs) throws InterruptedException {
        key(LEFT_SOFT);
        for (int i = 0; i < downs; i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Waits for the server list shown inside the login screen, then picks its first server. */
    static void chooseServer(final LoginScreen login) throws Exception {
        waitFor("the server list", new Condition() {
            public boolean holds() {
                try {
                    return Boolean.TRUE.equals(field(login, "usingSubScreen"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        key(DOWN);
        key(FIRE);
    }

    static void waitForDisplay(String what, final Object displayable) throws InterruptedException {
        waitFor(what, new Condition() {
            public boolean holds() {
                return current() == displayable;
            }
        });
    }

    static void waitForQuit() throws InterruptedException {
        waitFor("the client to quit", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != app;
            }
        });
    }

    /** Creates an account as another client would (002) and leaves it as the server keeps it. */
    static void register(String name, String password) throws Exception {
        Socket socket = new Socket("127.0.0.1", server.getPort());
        OutputStream out = socket.getOutputStream();
        out.write(("002RQ##" + name + "##" + password + "##0##MWORK1##NA\3").getBytes("UTF-8"));
        out.flush();
        Thread.sleep(300);
        socket.close();
    }

    /** Logs in from the login form with the given keys (2-9, one letter each). */
    static void login(String nameKeys, String passwordKeys) throws InterruptedException {
        type(nameKeys);
        key(DOWN);
        type(passwordKeys);
        key(FIRE);
    }
}
