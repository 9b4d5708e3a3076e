/*
 * Property handler that checks whether a run of nodes share one MIME type. Only the file callback
 * records a value. After each node, checkConsistent turns the recorded string into a MimeType,
 * clears it and compares the result with the first value seen.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

final class PropertyValueCollector implements ISVNPropertyHandler {
  private MimeType firstValue;
  private MimeType commonValue;
  private String rawValue;

  public PropertyValueCollector() {
  }

  public void handleProperty(final File file, final SVNPropertyData property) {
    // Overwrites any earlier value; checkConsistent must be called after each node's query.
    rawValue = property.getValue().getString();
  }

  public void handleProperty(final SVNURL url, final SVNPropertyData property) {
  }

  public void handleProperty(final long revision, final SVNPropertyData property) {
  }

  public MimeType getCommonValue() {
    return commonValue;
  }

  public boolean checkConsistent() {
    final MimeType mimeType = MimeType.of(rawValue);
    // files without the property do not call the handler, so the value must not carry over
    rawValue = null;
    // A first value of null means the next node is treated as the first again.
    if (firstValue == null) {
      firstValue = mimeType;
      commonValue = mimeType;
      return true;
    }

    // Compared by identity, so two types count as equal only when MimeType.of returns the same
    // instance for them. Text, text, then octet-stream gives true, true, false.
    if (firstValue == mimeType) {
      return true;
    }

    // After a mismatch the common value stays null, even if later nodes agree again.
    commonValue = null;
    return false;
  }
}
