/*
 * Writes text messages to the server from a queue that a thread started by the constructor drains.
 * send appends a message, and the thread checks the queue every 10 ms and writes the oldest
 * message. sendQueuedWithPrefix queues "016RQ" and then writes the oldest queued message at once
 * on the caller's thread.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class SocketWriter
  implements Runnable
{
  private DataOutputStream output;
  public boolean running;
  private Vector outgoing;
  private String current;
  
  public SocketWriter(DataOutputStream outStream)
  {
    running = true;
    try
    {
      output = outStream;
      outgoing = new Vector();
      Thread temp = new Thread(this);
      temp.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The method is synchronized so that notify, which needs this object's monitor, does not throw;
   * run polls the queue rather than waiting.
   */
  public final synchronized void send(String message)
  {
    synchronized (outgoing)
    {
      outgoing.addElement(message);
    }
    notify();
  }
  
  public final void run()
  {
    while (running)
    {
      try
      {
        if (outgoing.size() > 0)
        {
          byte[] buf = null;
          try
          {
            String msg = takeHead();
            try
            {
              // each message is sent as UTF-8 followed by the byte 3
              byte[] bytes = msg.getBytes("UTF-8");
              // For "020RQ", the five encoded bytes plus the terminator make a six-byte write.
              buf = new byte[bytes.length + 1];
              
              System.arraycopy(bytes, 0, buf, 0, bytes.length);
              buf[(buf.length - 1)] = 3;
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
            if (buf != null) {
              try
              {
                output.write(buf);
                output.flush();
              }
              catch (IOException e)
              {
                e.printStackTrace();
              }
            }
          }
          catch (Exception e)
          {
            // Any failure in taking or writing a message is printed, and the loop goes on.
            e.printStackTrace();
          }
        }
        Thread.sleep(10L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Takes the head of the queue under the queue's lock, so the writer thread and a caller of
   * sendQueuedWithPrefix never take the same message.
   */
  private String takeHead()
  {
    synchronized (outgoing)
    {
      current = null;
      current = (String)outgoing.elementAt(0);
      System.out.println(new StringBuffer().append("Send:").append(current).toString());
      outgoing.removeElementAt(0);
      return current;
    }
  }
  
  public final void sendQueuedWithPrefix()
  {
    // The message written is the oldest in the queue, which is "016RQ" only when the queue was
    // empty before this call.
    send("016RQ");
    
    byte[] buf = null;
    try
    {
      String msg = takeHead();
      try
      {
        byte[] bytes = msg.getBytes("UTF-8");
        buf = new byte[bytes.length + 1];
        
        System.arraycopy(bytes, 0, buf, 0, bytes.length);
        buf[(buf.length - 1)] = 3;
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      if (buf != null) {
        try
        {
          output.write(buf);
          output.flush();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void close()
    throws IOException
  {
    // Messages still queued are discarded.
    output.close();
    outgoing.removeAllElements();
  }
}
