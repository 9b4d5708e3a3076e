/*
 * Holds an encoding name that is saved and restored under the key "encoding", and wraps itself
 * with fallback settings to make a codec.
 */
package talvatra;

/**
 * A persistable encoding setting.
 */
public final class EncodingProperty implements EncodingFactory, Persistable
{
  /**
   * Package-visible so that FallbackEncoding can read it directly; null when unset.
   */
  String encoding;

  public EncodingCodec createCodec(EncodingSettings fallback)
  {
    return new EncodingCodec(new FallbackEncoding(this, fallback));
  }

  public String getEncoding()
  {
    return encoding;
  }

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  public void writeTo(StateWriter to)
  {
    to.write("encoding", encoding);
  }

  public void readFrom(StateReader from)
  {
    this.encoding = from.readString("encoding", encoding);
  }
}
