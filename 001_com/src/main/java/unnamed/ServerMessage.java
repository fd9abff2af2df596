package unnamed;

/**
 * A text packet (type 2, 4 or 5): subType is the message kind and status the part index, -1 on
 * the last part; data is the UTF-8 text.
 */
public class ServerMessage extends PacketHeader
{
  public String data;
  public short status;
  
  public ServerMessage(byte type, short appId, byte subType, short status)
  {
    super(type, appId, subType);
    this.status = status;
  }
}
