package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

import com.rennovel.mygame.game.GameSession;

/**
 * Session for a communication between a client and a server.
 */
public final class ServerSession {

	/**
	 * Game.
	 */
	protected GameSession game;
	/**
	 * Server connection.
	 */
	private SocketConnection connection;
	/**
	 * Message reader.
	 */
	private SocketReader reader;
	/**
	 * Input stream read by the reader.
	 */
	private DataInputStream input;
	/**
	 * Message writer.
	 */
	private SocketWriter writer;
	/**
	 * Incoming message queue.
	 */
	protected Vector outbox;

	/**
	 * Creates a new ServerSession.
	 * 
	 * @param connection
	 *            - server connection.
	 * @param game
	 *            - running game.
	 */
	public ServerSession(SocketConnection connection, GameSession game) {
		super();
		// If a stream fails to open, the session is closed and a RuntimeException is thrown.
		try {
			this.connection = connection;
			this.game = game;
			// outbox is the same Vector as game.inQueue, not a copy.
			outbox = game.inQueue;
			input = connection.openDataInputStream();
			reader = new SocketReader(input, this);

			writer = new SocketWriter(connection.openDataOutputStream());
			this.game.loader.setWriter(writer);
		} catch (Exception e) {
			e.printStackTrace();
			close();
			throw new RuntimeException(e.toString());
		}

	}

	/**
	 * Sends the message to the server.
	 * 
	 * @param message
	 *            - message to send.
	 */
	public void send(String message) {
		if (writer != null) {
			writer.send(message);
		}
	}

	/**
	 * Closes the session.
	 */
	public void close() {
		try {
			if (writer != null) {
				writer.running = false;
				// Queued messages are flushed after running is cleared and before the writer is
				// closed.
				writer.sendQueuedWithPrefix();
				writer.close();
				writer = null;
			}
			if (reader != null) {
				reader.running = false;
				reader = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
