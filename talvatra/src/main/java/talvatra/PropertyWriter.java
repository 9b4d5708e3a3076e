package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The working-copy file of a compare side as it is on disk, with its working properties; and the
 * reading of the encoding and line separator that svn:mime-type, svnkit:charset and svn:eol-style
 * ask for.
 */
public final class PropertyWriter implements ContentSource, SetSource {
  private static final String CHARSET_PROPERTY = "svnkit:charset";

  private final File file;
  private final ClientProvider provider;

  private PropertyWriter(File file, ClientProvider provider) {
    this.file = file;
    this.provider = provider;
  }

  /**
   * The encoding settings of the file's working properties, whether the file exists or not.
   */
  public static EncodingSettings create(RepoPath path, ClientProvider clientProvider) {
    return new PropertyWriter(path.getFile(), clientProvider);
  }

  /**
   * Null when the working file does not exist.
   */
  public static ContentSource findContent(RepoPath path, ClientProvider clientProvider) {
    final File file = path.getFile();
    return file.isFile() ? new PropertyWriter(file, clientProvider) : null;
  }

  public static ContentSource openContent(RepoPath path, ClientProvider clientProvider) {
    return findContent(path, clientProvider);
  }

  public static ContentSource openProperties(RepoPath path, ClientProvider clientProvider) {
    return findContent(path, clientProvider);
  }

  /**
   * The working properties of the file; null when the file is not versioned.
   */
  public static SetSource findItems(RepoPath path, ClientProvider clientProvider) {
    final PropertyWriter writer = new PropertyWriter(path.getFile(), clientProvider);
    return writer.getItems() != null ? writer : null;
  }

  /**
   * The properties ({@link SvnProperty}) of the file itself at the revision; null when they cannot
   * be read, for example for an unversioned file.
   */
  public static Set readItems(File file, SVNRevision revision, ClientProvider clientProvider) {
    final ClientFactory clientFactory = clientProvider.getClientFactory();
    try {
      final PropertyCollector2 collector = new PropertyCollector2();
      clientFactory.createWCClient(null).doGetProperty(file, null, revision, revision, SVNDepth.EMPTY, collector, null);
      return new LinkedHashSet(collector.getProperties());
    } catch (SVNException e) {
      return null;
    } finally {
      clientFactory.dispose();
    }
  }

  /**
   * The charset the properties name: svnkit:charset, else the charset parameter of svn:mime-type;
   * null when neither names one.
   */
  public static String formatProperties(Collection properties) {
    final String charset = findValue(properties, CHARSET_PROPERTY);
    if (charset != null) {
      return charset;
    }
    final String mimeType = findValue(properties, SVNProperty.MIME_TYPE);
    if (mimeType == null) {
      return null;
    }
    final String[] parts = mimeType.split(";");
    for (int i = 1; i < parts.length; i++) {
      final String part = parts[i].trim();
      if (part.toLowerCase().startsWith("charset=")) {
        final String value = part.substring("charset=".length()).trim();
        return value.length() > 0 ? value.replace("\"", "") : null;
      }
    }
    return null;
  }

  public static String write(Collection properties) {
    return formatProperties(properties);
  }

  public static String findCharset(Collection properties) {
    return formatProperties(properties);
  }

  /**
   * The line separator svn:eol-style asks for ("native" gives the system's); null when it is unset
   * or unknown.
   */
  public static String formatEolStyle(Collection properties) {
    final String eolStyle = findValue(properties, SVNProperty.EOL_STYLE);
    if (SVNProperty.EOL_STYLE_NATIVE.equals(eolStyle)) {
      return System.getProperty("line.separator");
    } else if (SVNProperty.EOL_STYLE_LF.equals(eolStyle)) {
      return "\n";
    } else if (SVNProperty.EOL_STYLE_CRLF.equals(eolStyle)) {
      return "\r\n";
    } else if (SVNProperty.EOL_STYLE_CR.equals(eolStyle)) {
      return "\r";
    }
    return null;
  }

  public static String findLineEnding(Collection properties) {
    return formatEolStyle(properties);
  }

  private static String findValue(Collection properties, String name) {
    if (properties == null) {
      return null;
    }
    for (Iterator it = properties.iterator(); it.hasNext();) {
      final SvnProperty property = (SvnProperty) it.next();
      if (name.equals(property.getName())) {
        final String text = property.getText();
        return text != null ? text.trim() : null;
      }
    }
    return null;
  }

  public InputStream getBaseContents() throws IOException {
    return new FileInputStream(file);
  }

  public Set getItems() {
    return readItems(file, SVNRevision.WORKING, provider);
  }

  public String getCharset() {
    return formatProperties(getItems());
  }

  public String getEolStyle() {
    return formatEolStyle(getItems());
  }

  public String toString() {
    return file.getPath();
  }
}
