/*
 * Opens a socket to a game server, wraps it in a ServerSession and sends text requests through
 * that session. The constructor stores the given host and port, plus a fallback taken from the
 * GameSession's master host and port, and then connects once. If opening fails, the fallback is
 * tried; when autoconnect is false, the fallback is first replaced by a random server from
 * GameConfig.pendingItems. Each request method sends only while the GameSession is ready, as a
 * three-digit code followed by "RQ", with any arguments joined by "##". close ends the session and
 * empties the shared gameObjects vector.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import com.rennovel.mygame.game.GameConfig;
import com.rennovel.mygame.game.GameSession;
import com.rennovel.mygame.game.TextInfo;

public final class ServerConnection {

  private String host;
  private int port;
  private String fallbackHost;
  private int fallbackPort;
  private boolean connected;
  private SocketConnection socket;
  public GameSession gameClient;
  public ServerSession session;
  private Vector gameObjects;

  public ServerConnection(String host, int port, Vector gameObjects, GameSession gameClient, boolean autoconnect) {
    // The arguments replace these defaults a few lines down, so connect uses the host and port as
    // passed.
    this.host = "localhost";
    this.port = 8888;
    // The fallback has to be set before connect runs, because a failed first attempt dials it.
    this.fallbackHost = gameClient.masterHost();
    this.fallbackPort = gameClient.masterPort();
    this.host = host;
    this.port = port;
    this.gameObjects = gameObjects;
    this.gameClient = gameClient;
    this.connect(autoconnect);
  }

  private boolean connect(boolean autoconnect) {
    try {
      // A second call while connected returns false and opens nothing.
      if(this.connected) {
        return false;
      }

      System.out.println((new StringBuffer()).append("Start connect to server : ").append(this.host).append(" : ").append(this.port).toString());
      this.socket = (SocketConnection)Connector.open((new StringBuffer()).append("socket://").append(this.host).append(":").append(this.port).toString());
      this.session = new ServerSession(this.socket, this.gameClient);
      this.connected = true;
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      if(!autoconnect) {
        this.pickFallbackServer();
      }

      System.out.println((new StringBuffer()).append("Can't connect to server : ").append(this.host).append(" : ").append(this.port).append(" Start reconnect : ").append(this.fallbackHost).append(" : ").append(this.fallbackPort).toString());

      // The result of this second attempt is the method's result; if it also fails, connected
      // stays false.
      try {
        this.socket = (SocketConnection)Connector.open((new StringBuffer()).append("socket://").append(this.fallbackHost).append(":").append(this.fallbackPort).toString());
        this.session = new ServerSession(this.socket, this.gameClient);
        this.connected = true;
        return true;
      } catch (Exception e2) {
        System.out.println("Can not reconnect");
        return false;
      }
    }
  }

  // picks a random server from the list that differs from the current host and port
  private void pickFallbackServer() {
    // With fewer than two servers listed, the fallback stays the master host and port. An entry is
    // drawn again only when both its host (ignoring case) and its port text match the current
    // ones: with host "a" and port 8888, ("a", "8888") is drawn again but ("a", "9000") is taken.
    if(GameConfig.pendingItems != null && GameConfig.pendingItems.size() >= 2) {
      int index;
      TextInfo server;
      do {
        Random random = new Random();
        index = random.nextInt(GameConfig.pendingItems.size());
      } while((server = (TextInfo)GameConfig.pendingItems.elementAt(index)).subtitle.equalsIgnoreCase(this.host) && server.iconName.equalsIgnoreCase(Integer.toString(this.port)));

      this.fallbackHost = server.subtitle;
      this.fallbackPort = Integer.parseInt(server.iconName);
    }
  }

  /**
   * The ready flag lives on the GameSession, and SocketReader clears it after more than 100 failed
   * reads.
   */
  public final boolean isGameReady() {
    GameSession client = this.gameClient;
    return client.ready;
  }

  public final void sendRequest016() {
    if(this.isGameReady()) {
      this.session.send("016RQ");
    }

  }

  public final void sendRequest046() {
    if(this.isGameReady()) {
      this.session.send("046RQ");
    }

  }

  /**
   * For value 5 the message is "017RQ##5".
   */
  public final void sendRequest017(int value) {
    if(this.isGameReady()) {
      this.session.send((new StringBuffer()).append("017RQ##").append(value).toString());
    }

  }

  public final void sendRequest020() {
    if(this.isGameReady()) {
      this.session.send("020RQ");
    }

  }

  public final void sendRequest028(String text) {
    if(this.isGameReady()) {
      this.session.send((new StringBuffer()).append("028RQ##").append(text).toString());
    }

  }

  public final void sendRequest035(String text) {
    if(this.isGameReady()) {
      this.session.send((new StringBuffer()).append("035RQ##").append(text).toString());
    }

  }

  public final void sendRequest036(int value) {
    if(this.isGameReady()) {
      this.session.send((new StringBuffer()).append("036RQ##").append(value).toString());
    }

  }

  public final void sendRequest037() {
    if(this.isGameReady()) {
      this.session.send("037RQ");
    }

  }

  public final void sendRequest043() {
    if(this.isGameReady()) {
      this.session.send("043RQ");
    }

  }

  public final void sendRequest044() {
    if(this.isGameReady()) {
      this.session.send("044RQ");
    }

  }

  /**
   * For 3 and 7 the message is "050RQ##3##7".
   */
  public final void sendRequest050(int first, int second) {
    if(this.isGameReady()) {
      this.session.send((new StringBuffer()).append("050RQ##").append(first).append("##").append(second).toString());
    }

  }

  public final void sendPing() {
    if(this.isGameReady()) {
      this.session.send("200RQ##PING");
    }

  }

  /**
   * Errors are printed rather than thrown. Clearing gameObjects empties the vector the caller
   * passed to the constructor.
   */
  public final void close() {
    try {
      if(this.session != null) {
        this.session.close();
      }
      this.gameObjects.removeAllElements();
      System.out.println("Close Game Client");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
