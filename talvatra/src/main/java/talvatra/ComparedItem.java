/*
 * Immutable result of preparing one compare side: target, properties holder, encoding, local file
 * and text flag, any of which may be null. The static helpers derive the text flag from the
 * svn:mime-type property, read either from a supplied collection or from the working copy.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class ComparedItem {
  private final CompareTarget target;
  private final EncodingSettings mimeInfo;
  private final File file;
  private final Boolean textFlag;
  private final SetSource status;

  /**
   * Scans for the mime-type property. A text mime type returns FALSE, and a non-text one returns
   * TRUE when textMode is false. With textMode true, a non-text type keeps scanning, and no
   * deciding property returns FALSE.
   */
  public static Boolean isTextMimeType(Collection c, boolean textMode) {
    for (Iterator it = c.iterator(); it.hasNext();) {
      final SvnProperty property = (SvnProperty) it.next();

      if (property.getName().equals(SVNProperty.MIME_TYPE)) {
        final boolean mimeResult = MimeType.of(property.getText()).isText();
        if (mimeResult || !textMode) {
          return !mimeResult;
        }
      }
    }

    return Boolean.FALSE;
  }

  /**
   * Reads the node's working-copy properties at depth EMPTY. Any SVNException yields null, which
   * is distinct from FALSE.
   */
  public static Boolean isTextProperty(RepoPath node, final ClientFactory clientManager, boolean textMode) {
    final SVNWCClient client = clientManager.createWCClient(null);
    final PropertyCollector2 collector = new PropertyCollector2();
    try {
      client.doGetProperty(node.getFile(), null, SVNRevision.WORKING, SVNRevision.WORKING, SVNDepth.EMPTY, collector, null);
    } catch (SVNException e) {
      return null;
    }
    return isTextMimeType(collector.getProperties(), textMode);
  }

  public static ComparedItem create(CompareTarget target, SetSource status, EncodingSettings mimeInfo, File file, Boolean textFlag) {
    ComparedItem result = new ComparedItem(target, status, mimeInfo, file, textFlag);
    if (result != null) {
      return result;
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  private ComparedItem(CompareTarget target, SetSource status, EncodingSettings mimeInfo, File file, Boolean textFlag) {
    this.target = target;
    this.file = file;
    this.textFlag = textFlag;
    this.mimeInfo = mimeInfo;
    this.status = status;
  }

  public CompareTarget getTarget() {
    return target;
  }

  public SetSource getStatus() {
    return status;
  }

  public File getFile() {
    return file;
  }

  public Boolean getTextFlag() {
    return textFlag;
  }

  public EncodingSettings getMimeInfo() {
    return mimeInfo;
  }
}
