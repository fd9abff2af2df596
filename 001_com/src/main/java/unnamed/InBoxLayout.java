package unnamed;

/**
 * A binary packet (type 1). It keeps the bytes after the header; no handler reads them.
 */
public class InBoxLayout extends PacketHeader
{
  public short status;
  public byte[] data;
  
  public InBoxLayout(short appId, byte subType, short status)
  {
    super((byte) 1, appId, subType);
    this.status = status;
  }
  
  public final void readData(byte[] frame, int offset)
  {
    data = new byte[frame.length - offset];
    System.arraycopy(frame, offset, data, 0, data.length);
  }
}
