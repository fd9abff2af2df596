/*
 * Stand-in for the quiz game's master server and game server (001_com, PiPoOnline), which cannot
 * be had. It is not the maker's server: both roles run in this one process on one port of
 * 127.0.0.1, speak the client's wire protocol (the requests its screens send through
 * unnamed.ServerConnection, the frames of unnamed.SocketReader, and the replies read by the
 * screens' handlers: LoginMessageHandler, ServerMessageHandler2, MessageDispatcher2,
 * ResponseProcessor, ServerMessageThread, MessageWorker, ServerMessageHandler and
 * MessageDispatcher) and keep accounts, rooms, tables, rounds, inbox and shop in memory. Questions
 * come from questions.txt beside this class. It has no bot: a table round takes two real clients.
 *
 * Account activation is a licence: every account is reported not activated and 099 answers FAIL.
 * markActivated(String) exists for test code alone; no main code calls it.
 *
 * Start: java standin.server.GameServer [port] (or -Dstandin.port=N; default 8888).
 * Tests: new GameServer().start(0), then getPort(), markActivated(name), stop().
 */
package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class GameServer {

    private final Lobby lobby = new Lobby(this);
    private final List<Client> clients = new ArrayList<Client>();
    private ServerSocket serverSocket;
    private Thread acceptor;

    /** Listens on 127.0.0.1:port (0 = any free port) and serves in background threads. */
    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Stops listening and drops every connection. */
    public void stop() throws IOException {
        List<Client> open;
        synchronized (this) {
            serverSocket.close();
            open = new ArrayList<Client>(clients);
        }
        for (Client client : open) {
            client.close();
        }
        lobby.shutdown();
    }

    /** For test code only: marks the account activated, as a paid activation would. */
    public void markActivated(String name) {
        lobby.markActivated(name);
    }

    String host() {
        return "127.0.0.1";
    }

    Lobby lobby() {
        return lobby;
    }

    synchronized void removeClient(Client client) {
        clients.remove(client);
    }

    private void acceptLoop() {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                Client client = new Client(this, socket);
                synchronized (this) {
                    clients.add(client);
                }
                client.start();
            } catch (IOException e) {
                System.out.println("standin: cannot serve " + socket + ": " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8888);
        GameServer server = new GameServer();
        server.start(port);
        System.out.println("Stand-in game server (master + game) listening on 127.0.0.1:" + server.getPort());
        server.acceptor.join();
    }
}
