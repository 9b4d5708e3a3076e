/*
 * Mouse handler for a component that shows links. Subclasses locate the URL under the mouse in
 * findUrl, which can use urlAt. A click on a URL sends an ACTIVATED HyperlinkEvent to the
 * listener, and each mouse move switches the status bar between the hand cursor and a cleared
 * cursor.
 */
package talvatra;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTMLDocument;

public abstract class HyperlinkMouseHandler extends MouseInputAdapter implements MouseMotionListener {
  private static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

  private final JComponent component;
  private final HyperlinkListener listener;
  private final StatusBar statusBar;

  protected abstract URL findUrl(JComponent component, MouseEvent event);

  protected HyperlinkMouseHandler(JComponent component, HyperlinkListener listener, StatusBar statusBar) {
    this.component = component;
    this.listener = listener;
    this.statusBar = statusBar;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    // A click with no URL under it is ignored, so the listener only sees activations.
    URL url = findUrl(component, event);
    if (url != null) {
      listener.hyperlinkUpdate(new HyperlinkEvent(component, HyperlinkEvent.EventType.ACTIVATED, url));
    }
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
    if (findUrl(component, event) != null) {
      statusBar.setCursor(HAND_CURSOR);
    } else {
      statusBar.clearCursor();
    }
  }

  /**
   * Returns null for a non-HTML document, for a position without an element or attributes, when
   * there is no href, or when the href is not an absolute URL; new URL rejects a relative link
   * such as page.html because it has no protocol.
   */
  protected final URL urlAt(Document document, int pos) {
    if (!(document instanceof HTMLDocument)) {
      return null;
    }
    HTMLDocument hdoc = (HTMLDocument) document;
    Element element = hdoc.getCharacterElement(pos);
    if (element == null) {
      return null;
    }

    AttributeSet attributes = element.getAttributes();
    if (attributes == null) {
      return null;
    }

    String href = findHref(attributes);
    if (href == null) {
      return null;
    }

    try {
      return new URL(href);
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * Searches depth first: a key whose string form is href matches, and a nested SimpleAttributeSet
   * value, such as the set Swing's HTML document keeps for an anchor tag, is searched in turn.
   */
  private static String findHref(AttributeSet attributes) {
    for (Enumeration en = attributes.getAttributeNames(); en.hasMoreElements();) {
      Object key = en.nextElement();
      Object value = attributes.getAttribute(key);

      if ("href".equals(String.valueOf(key))) {
        return String.valueOf(value);
      }

      if (value instanceof SimpleAttributeSet) {
        String href = findHref((AttributeSet) value);
        if (href != null) {
          return href;
        }
      }
    }
    return null;
  }
}
