/*
 * Reads server packets on a thread that its constructor starts and turns them into objects in the
 * session's outbox. run reads one type byte, and then parseFrames reads whatever bytes are
 * available, splits them at the two-byte end marker and decodes each frame. The first frame takes
 * its type from the byte run read, and later frames take it from their own first byte. Type 1
 * becomes an InBoxLayout and types 2, 4 and 5 become a ServerMessage with UTF-8 text; other types
 * are skipped. Failed reads are counted, and past 100 the reader closes the stream and the session
 * and marks the game not ready.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import com.rennovel.mygame.game.GameSession;

public final class SocketReader
  implements Runnable
{
  private DataInputStream input;
  public boolean running;
  private Vector gameObjects;
  private ServerSession session;
  private byte[] buffer;
  private int bufferLength;
  private int available;
  private boolean firstFrame;
  private int offset;
  private ByteArrayInputStream frameStream;
  private byte[] frame;
  private byte[] pending;
  
  public SocketReader(DataInputStream input, ServerSession session)
  {
    buffer = null;
    running = true;
    firstFrame = true;
    offset = 0;
    frame = null;
    try
    {
      this.input = input;
      this.session = session;
      gameObjects = session.outbox;
      
      Thread thread = new Thread(this);
      thread.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void parseFrames(byte packetType) throws IOException
  {
    // The rest of the frame whose type byte run() has read is still to come.
    pending = new byte[0];
    // pending starts as an empty array, so at least one pass reads. The loop ends after a pass
    // that left no bytes over while none are waiting.
    while (input.available() > 0 || pending != null)
    {
      System.out.println(new StringBuffer().append("Have data...").append(input.available()).toString());
      
      available = input.available();
      int kept = (pending == null) ? 0 : pending.length;
      // The buffer holds the leftover bytes followed by the new ones, and it is at least one byte
      // long, so the read blocks when nothing is waiting. For example, 3 leftover bytes and 10
      // available give 13 bytes, with new data read from index 3.
      buffer = new byte[kept + Math.max(available, 1)];
      if (kept > 0) {
        System.arraycopy(pending, 0, buffer, 0, kept);
      }
      int count = input.read(buffer, kept, buffer.length - kept);
      // End of stream throws, and run prints the error. Its next readByte then fails, which counts
      // toward the limit.
      if (count < 0) {
        pending = null;
        throw new IOException("End of stream");
      }
      bufferLength = kept + count;
      offset = 0;
      for (int i = 0; i < bufferLength - 1; i++)
      {
        // frames end with the two bytes 0xC0 0x80
        if ((buffer[i] == -64) && (buffer[(i + 1)] == -128))
        {
          // The frame is the bytes from offset up to the marker: offset 0 and a marker at 6 give 6
          // bytes, and the next frame starts at 8.
          frameStream = new ByteArrayInputStream(buffer, offset, i);
          frame = new byte[i - offset];
          frameStream.read(frame);
          offset = (i + 2);
          
          short appId;
          if (firstFrame)
          {
            // the type byte of the first frame was already read by run()
            firstFrame = false;
            switch (packetType)
            {
            case 1: 
              // The id joins the low four bits of two bytes, so 0x12 and 0x34 give 0x24.
              appId = (short)(frame[0] << 4 & 0xF0 | frame[1] & 0xF);
              InBoxLayout layout = new InBoxLayout(appId, frame[2], (short) frame[3]);
              layout.readData(frame, 4);
              if (session.outbox != null) {
                session.outbox.addElement(layout);
              }
              break;
            case 2: 
            case 4: 
            case 5: 
              appId = (short)(frame[0] << 4 & 0xF0 | frame[1] & 0xF);
              ServerMessage message = new ServerMessage(packetType, appId, frame[2], (short) frame[3]);
              // The text is every byte after the four header bytes.
              message.data = new String(frame, 4, frame.length - 4, "UTF-8");
              if (session.outbox != null) {
                session.outbox.addElement(message);
              }
              System.out.println(new StringBuffer().append("ContentPackage : appID ").append(message.appId).append(" data :").append(message.data).toString());
            }
          }
          else
          {
            // Here the type is the frame's first byte, so each field sits one index later than in
            // the first-frame case.
            switch (frame[0])
            {
            case 1: 
              appId = (short)(frame[1] << 4 & 0xF0 | frame[2] & 0xF);
              InBoxLayout layout = new InBoxLayout(appId, frame[3], (short) frame[4]);
              layout.readData(frame, 5);
              if (session.outbox != null) {
                session.outbox.addElement(layout);
              }
              break;
            case 2: 
            case 4: 
            case 5: 
              appId = (short)(frame[1] << 4 & 0xF0 | frame[2] & 0xF);
              ServerMessage message = new ServerMessage(frame[0], appId, frame[3], (short) frame[4]);
              message.data = new String(frame, 5, frame.length - 5, "UTF-8");
              if (session.outbox != null) {
                session.outbox.addElement(message);
              }
              break;
            }
          }
          frame = null;
          frameStream = null;
        }
      }
      // Bytes after the last marker are kept for the next pass, so a frame or marker split between
      // two reads is joined again.
      pending = null;
      if (offset < bufferLength) {
        pending = new byte[bufferLength - offset];
        System.arraycopy(buffer, offset, pending, 0, pending.length);
      }
      buffer = null;
    }
  }
  
  public final void run()
  {
    int timeouts = 0;
    while (running)
    {
      byte packetType;
      try
      {
        firstFrame = true;
        packetType = input.readByte();
      }
      catch (IOException e)
      {
        // Every failed readByte counts, and the count never resets after a successful read.
        timeouts++;
        System.out.println(new StringBuffer().append("Time Out : ").append(timeouts).toString());
        if (timeouts > 100)
        {
          running = false;
          try
          {
            input.close();
            gameObjects.removeAllElements();
            session.close();
          }
          catch (IOException e1) {}
          GameSession game = session.game;
          game.ready = false;
          
          break;
        }
        continue;
      }
      try
      {
        parseFrames(packetType);
        Thread.sleep(10L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    session.close();
  }
}
