package talvatra;

/**
 * Compare content that knows its encoding (from svn:mime-type and svnkit:charset) and line
 * separator (from svn:eol-style); for example {@link SvnFileAccess} and {@link PropertyWriter}.
 */
public interface ContentSource extends CompareTarget, EncodingSettings {
  /**
   * @return the charset the properties name, null when they name none
   */
  String getCharset();

  /**
   * @return the line separator that svn:eol-style asks for, null when it is unset
   */
  String getEolStyle();

  default String getEncoding() {
    return getCharset();
  }

  default String getLineEnding() {
    return getEolStyle();
  }
}
