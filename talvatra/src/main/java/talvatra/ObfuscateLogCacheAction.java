package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNDate;

/**
 * Help > Obfuscate Log Cache: writes all revisions of a chosen log cache to an XML file (in the
 * element names of svn log --xml) with the authors and path names replaced by numbered names and
 * the messages blanked to their shape, so a cache's structure can be handed on without its
 * contents. Dates, revisions, change kinds and copy sources are kept.
 */
public final class ObfuscateLogCacheAction extends Action2 {
  private final AuthProvider provider;
  private final Context context;

  public ObfuscateLogCacheAction(ActionContext actionContext, AuthProvider provider, Context context) {
    super("Obfuscate Log Cache...");
    Preconditions.checkNotNull(actionContext);
    this.provider = Preconditions.checkNotNull(provider);
    this.context = Preconditions.checkNotNull(context);
  }

  @Override
  public void execute() {
    final ValueSource valueSource = context.getValueSource();
    final List caches = new java.util.ArrayList(provider.getManager().getCaches());
    if (caches.isEmpty()) {
      Dialogs.showInfo("Obfuscate Log Cache", "There is no log cache.", null, valueSource);
      return;
    }
    final CacheDialog dialog = new CacheDialog(caches, valueSource);
    if (!Dialogs.confirm(dialog, valueSource)) {
      return;
    }
    // A null file ends the action without writing anything.
    final File file = FileChooserFactory.create(new GlobRule("XML Files (*.xml)", "*.xml"), null, "Save Obfuscated Log Cache").chooseFile(valueSource, null);
    if (file == null) {
      return;
    }
    try {
      // The stream is closed in the finally block even when write throws. An IOException from
      // writing or closing is reported as a write error that names the file, and an SVNException
      // from walking the cache is reported as a read error.
      final OutputStream output = new FileOutputStream(file);
      try {
        write(dialog.getCache(), output);
      } finally {
        output.close();
      }
    } catch (IOException e) {
      Dialogs.showError("Obfuscate Log Cache", "Could not write '" + file + "'.", e.getMessage(), valueSource);
    } catch (SVNException e) {
      Dialogs.showError("Obfuscate Log Cache", "Could not read the log cache.", e.getMessage(), valueSource);
    }
  }

  /**
   * Writes the cache's revisions, youngest first.
   */
  static void write(LogCache cache, OutputStream output) throws SVNException, IOException {
    final Obfuscator obfuscator = new Obfuscator();
    final XmlWriter2 xml = new XmlWriter2(output, "UTF-8");
    xml.startElement("log");
    final long youngest = cache.getCachedRevision();
    for (Iterator it = cache.walk("/", youngest, youngest, 0, false, 0, null).iterator(); it.hasNext();) {
      final CachedLogEntry entry = (CachedLogEntry) it.next();
      xml.startElement("logentry");
      xml.writeAttribute("revision", String.valueOf(entry.getRevision()));
      // Author and date are left out when null, but msg is always written because blank turns a
      // null message into empty text.
      if (entry.getAuthor() != null) {
        writeElement(xml, "author", obfuscator.name("author", entry.getAuthor()));
      }
      if (entry.getDate() != null) {
        writeElement(xml, "date", SVNDate.formatDate(entry.getDate()));
      }
      xml.startElement("paths");
      for (Iterator paths = entry.getPaths().iterator(); paths.hasNext();) {
        final SVNLogPath path = (SVNLogPath) paths.next();
        xml.startElement("path");
        if (path.getCopyPath() != null) {
          // The copy source goes through the same name table, so it matches the numbered names
          // used where that path was itself changed.
          xml.writeAttribute("copyfrom-path", obfuscator.path(path.getCopyPath()));
          xml.writeAttribute("copyfrom-rev", String.valueOf(path.getCopyRevision()));
        }
        xml.writeAttribute("action", String.valueOf(path.getType()));
        xml.writeText(obfuscator.path(path.getPath()), false);
        xml.endElement();
      }
      // endElement closes the innermost open element, so this call closes paths and msg becomes
      // its sibling inside logentry.
      xml.endElement();
      writeElement(xml, "msg", Obfuscator.blank(entry.getMessage()));
      xml.endElement();
    }
    xml.endElement();
    xml.close();
  }

  private static void writeElement(XmlWriter2 xml, String element, String text) {
    xml.startElement(element);
    xml.writeText(text, false);
    xml.endElement();
  }

  /**
   * Gives each distinct author and path segment a numbered name, the same one each time.
   */
  static final class Obfuscator {
    private final Map names = new HashMap();

    String name(String kind, String value) {
      // The kind prefix keeps an author and a path segment with equal text apart. With an empty
      // table, name("author", "a") gives "author1" and then path("/a") gives "/p2". The counter is
      // the size of the whole table, so numbers are shared across kinds.
      final String key = kind + ":" + value;
      String name = (String) names.get(key);
      if (name == null) {
        name = kind + (names.size() + 1);
        names.put(key, name);
      }
      return name;
    }

    /**
     * Each segment of an absolute path replaced, the slashes kept.
     */
    String path(String path) {
      final StringBuilder result = new StringBuilder();
      // split yields an empty string before a leading slash and between doubled slashes, and these
      // are skipped. Trailing empties are dropped by split. So "/trunk//src/" on a fresh table
      // gives "/p1/p2", and "" or "/" gives "/".
      final String[] segments = path.split("/");
      for (int i = 0; i < segments.length; i++) {
        if (segments[i].length() > 0) {
          result.append('/').append(name("p", segments[i]));
        }
      }
      return result.length() == 0 ? "/" : result.toString();
    }

    /**
     * Letters and digits become 'x'; line breaks and other characters stay.
     */
    static String blank(String message) {
      if (message == null) {
        return "";
      }
      // The length, whitespace and punctuation are kept, so "Fix #12.\n" becomes "xxx #xx.\n".
      final StringBuilder result = new StringBuilder(message.length());
      for (int i = 0; i < message.length(); i++) {
        final char c = message.charAt(i);
        result.append(Character.isLetterOrDigit(c) ? 'x' : c);
      }
      return result.toString();
    }
  }

  /**
   * The choice of the cache.
   */
  private static final class CacheDialog extends AbstractDialog2 {
    private final JComboBox box;

    CacheDialog(List caches, ValueSource context) {
      super("Obfuscate Log Cache", "Choose the log cache to write an obfuscated copy of.", null, context);
      box = new JComboBox(caches.toArray());
      // Shows the cache's name rather than its toString, and empty text for a null entry.
      box.setRenderer(new javax.swing.DefaultListCellRenderer() {
        public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean selected, boolean focus) {
          return super.getListCellRendererComponent(list, value != null ? ((LogCache) value).getName() : "", index, selected, focus);
        }
      });
    }

    LogCache getCache() {
      // A JComboBox built from a non-empty array starts with its first item selected, and execute
      // only opens this dialog for a non-empty list.
      return (LogCache) box.getSelectedItem();
    }

    protected JComponent createContentPanel() {
      return box;
    }
  }
}
