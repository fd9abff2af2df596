/*
 * Keeps what one online session needs on top of the game canvas: a game-server connection and a
 * master-server connection that both deliver into the app's incoming queue, looping music, a
 * loader pool, and the first screen, which is the login screen. connectGame and connectMaster each
 * build a ServerConnection and set ready only if construction succeeds. disconnect undoes both,
 * drops pending loader tasks and zeroes the shared static game counters so the next session starts
 * from zero.
 */
package com.rennovel.mygame.game;

import java.util.Vector;
import unnamed.GameCanvasBase;
import unnamed.MidiPlayer;
import unnamed.ServerConnection;
import unnamed.ThreadPool;

/**
 * Game canvas that owns the game and master server connections.
 */
public final class GameSession extends GameCanvasBase {

    public ServerConnection serverConnection;
    public ServerConnection masterConnection;
    public PiPoOnline app;
    public Vector inQueue;
    public MidiPlayer music;
    public ThreadPool loader;

    public GameSession(PiPoOnline app) {
        this.app = app;
        this.inQueue = app.inQueue;
        this.loader = new ThreadPool();
        this.music = new MidiPlayer("/sound/question.mid", true);
        // setListener is used here rather than setScreen because setScreen releases the current
        // screen, and none exists yet.
        setListener(new LoginScreen(this));
    }

    public final void stop() {
        this.app.destroyApp(true);
    }

    public final boolean connectGame(String ip, String port) {
        try {
            // A non-numeric port makes parseInt throw; the catch then returns false and leaves any
            // earlier serverConnection and the ready flag unchanged.
            serverConnection = new ServerConnection(ip, Integer.parseInt(port), inQueue, this, false);
            ready = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final boolean connectMaster() {
        try {
            System.out.println("Connect master : ");
            masterConnection = new ServerConnection(masterHost(), masterPort(), inQueue, this, true);
            ready = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The master server's address: the application properties "master-host" and "master-port",
     * by default 203.0.113.10:8888.
     */
    public final String masterHost() {
        String host = app.getAppProperty("master-host");
        return host == null ? "203.0.113.10" : host;
    }

    public final int masterPort() {
        String port = app.getAppProperty("master-port");
        // A non-numeric property makes parseInt throw; inside connectMaster that exception is
        // caught and reported as false.
        return port == null ? 8888 : Integer.parseInt(port);
    }

    public final void disconnect() {
        if (serverConnection != null) {
            // Each connection gets sendRequest016 before close and is then nulled, so calling
            // disconnect twice skips it.
            serverConnection.sendRequest016();
            serverConnection.close();
            serverConnection = null;
        }
        if (masterConnection != null) {
            masterConnection.sendRequest016();
            masterConnection.close();
            masterConnection = null;
        }
        if (loader != null) {
            loader.clearTasks();
        }
        app.inBoxLayout.controller = null;
        ready = false;
        app.players.removeAllElements();
        TableScreen.currentBet = 0;
        GameScreen2.questionNumber = 0;
        GameConfig.names = null;
        GameConfig.coinCount = 0;
        GameConfig.sessionCount = 0;
    }
}
