/*
 * Combines two settings: the parent's encoding wins when present, otherwise the owner's field is
 * read at call time; the line ending comes only from the parent.
 */
package talvatra;

class FallbackEncoding implements EncodingSettings
{
  final EncodingSettings parent;
  final EncodingProperty owner;

  FallbackEncoding(EncodingProperty owner, EncodingSettings parent)
  {
    this.owner = owner;
    this.parent = parent;
  }

  public String getEncoding()
  {
    String encoding = parent != null ? parent.getEncoding() : null;
    return encoding != null ? encoding : owner.encoding;
  }

  public String getLineEnding()
  {
    return parent != null ? parent.getLineEnding() : null;
  }
}
