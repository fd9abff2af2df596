/*
 * Holds a packet's type, application id and subtype as public fields.
 */
package unnamed;

public class PacketHeader
{
  public byte type;
  public short appId;
  public byte subType;
  
  public PacketHeader(byte type, short appId, byte subtype)
  {
    this.type = type;
    this.appId = appId;
    subType = subtype;
  }
}
