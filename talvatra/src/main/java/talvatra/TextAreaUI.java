/*
 * Swing UI delegate for the editor. It supplies TextAreaCaret, builds views through the editor's
 * createView, and fills the whole component with the background color. It installs focus traversal
 * keys that depend on whether the editor is editable, first in installUI and again on each change
 * of the "editable" property.
 */
package talvatra;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.View;

final class TextAreaUI extends BasicTextUI {
    private final TextEditor textArea;

    public TextAreaUI(TextEditor textArea) {
        this.textArea = Preconditions.checkNotNull(textArea);
    }

    protected String getPropertyPrefix() {
        // BasicTextUI uses this prefix to look up look-and-feel defaults such as
        // "TextArea.background".
        return "TextArea";
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        updateFocusKeys();
    }

    protected void propertyChange(PropertyChangeEvent evt) {
        // Only the editable property is acted on here.
        if ("editable".equals(evt.getPropertyName()))
            updateFocusKeys();
    }

    protected Caret createCaret() {
        return new TextAreaCaret(this);
    }

    public View create(Element elem) {
        return textArea.createView(elem);
    }


    protected void paintBackground(Graphics g) {
        g.setColor(textArea.getBackground());
        g.fillRect(0, 0, textArea.getWidth(), textArea.getHeight());
    }

    private void updateFocusKeys() {
        Set forward;
        Set backward;
        // An editable editor keeps Tab for typing, so only Ctrl+Tab and Ctrl+Shift+Tab move focus.
        // A read-only editor also lets plain Tab and Shift+Tab move focus.
        if (textArea.isEditable()) {
            forward = Collections.singleton(
                    KeyStroke.getKeyStroke('\t', KeyEvent.CTRL_MASK));
            backward = Collections.singleton(
                    KeyStroke.getKeyStroke('\t', KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)
            );
        } else {
            forward = focusKeys(0);
            backward = focusKeys(KeyEvent.SHIFT_MASK);
        }
        installProperty(textArea, "focusTraversalKeysForward", forward);
        installProperty(textArea, "focusTraversalKeysBackward", backward);
    }

    /**
     * For example, SHIFT_MASK yields Shift+Tab and Ctrl+Shift+Tab.
     */
    private Set focusKeys(int modifiers) {
        Set set = new HashSet();
        set.add(KeyStroke.getKeyStroke('\t', modifiers));
        set.add(KeyStroke.getKeyStroke('\t', modifiers | KeyEvent.CTRL_MASK));
        return set;
    }

    private static void installProperty(TextEditor textArea, String propertyName, Set keys) {
        try {
            // LookAndFeel.installProperty sets the property only if the developer has not already
            // set it; it is looked up by reflection.
            LookAndFeel.class.getMethod("installProperty", new Class[]{JComponent.class, String.class, Object.class})
                    .invoke(null, new Object[]{textArea, propertyName, keys});
        } catch (NoSuchMethodException e) {
            // A missing method is ignored only where isJava15OrLater is false.
            if (JavaVersion.isJava15OrLater())
                throw new UnexpectedStateException(e);
            // ignore
        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);
        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
