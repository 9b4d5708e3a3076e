/*
 * Turns KeyStroke objects into text in two ways. describe gives lowercase modifier words plus the
 * key's VK_ constant name without its prefix; toDisplayString gives platform text, with symbols on
 * macOS and words such as Ctrl+ elsewhere. normalize turns modifier-less letter, digit and space
 * strokes into typed-character strokes, which then display through their character because their
 * key code is undefined.
 */
package talvatra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * This class can describe KeyStroke objects in human readable text.
 */
public final class KeyStrokeText {
  /**
   * Maps each key code to its VK_ constant name; it is filled on the first keyCodeName call and
   * never cleared.
   */
  private static final Map keyNames = new HashMap();

  public static String describe(KeyStroke key) {
    if (key == null) {
      return null;
    }
    final StringBuilder out = new StringBuilder();
    // Example: VK_S with the Shift and Ctrl down masks gives "shift ctrl S", because the modifiers
    // are appended in a fixed order, each followed by a space.
    appendModifiers(key.getModifiers(), out);
    out.append(keyCodeName(key.getKeyCode()));
    return out.toString();
  }

  public static String toDisplayString(KeyStroke key) {
    if (key == null) {
      return null;
    }
    boolean isMac = (Platform.isMacOs());
    StringBuilder out = new StringBuilder();
    appendModifierSymbols(key.getModifiers(), isMac, out);
    int keyCode = key.getKeyCode();
    appendKeyText(keyCode, key.getKeyChar(), isMac, out);
    return out.toString();

  }

  public static KeyStroke normalize(KeyStroke accelerator) {
    if (accelerator != null) {
      if (accelerator.getModifiers() == 0) {
        int keyCode = accelerator.getKeyCode();
        if (keyCode == KeyEvent.VK_SPACE || Ranges.isBetween(KeyEvent.VK_0, keyCode, KeyEvent.VK_9)
            || Ranges.isBetween(KeyEvent.VK_A, keyCode, KeyEvent.VK_Z)) {
          // Key codes for these keys equal their characters, so the cast gives 'A' for VK_A and '
          // ' for VK_SPACE, which makes a KEY_TYPED stroke.
          return KeyStroke.getKeyStroke((char) keyCode);
        }
      }
    }
    return accelerator;
  }

  private static void appendModifiers(int mods, StringBuilder out) {
    if ((mods & KeyEvent.SHIFT_DOWN_MASK) != 0) {
      out.append("shift ");
    }
    if ((mods & KeyEvent.CTRL_DOWN_MASK) != 0) {
      out.append("ctrl ");
    }
    if ((mods & KeyEvent.META_DOWN_MASK) != 0) {
      out.append("meta ");
    }
    if ((mods & KeyEvent.ALT_DOWN_MASK) != 0) {
      out.append("alt ");
    }
    if ((mods & KeyEvent.ALT_GRAPH_DOWN_MASK) != 0) {
      out.append("altGraph ");
    }
  }

  private static String keyCodeName(int keyCode) {
    if (keyNames.isEmpty()) {
      initKeyNames();
    }
    // A code without a VK_ constant yields null, which StringBuilder.append writes as the text
    // null.
    return (String) keyNames.get(new Integer(keyCode));
  }

  private static void initKeyNames() {
    Field[] fields = KeyEvent.class.getDeclaredFields();
    for (int i = 0; i < fields.length; ++i) {
      Field field = fields[i];
      try {
        // Only int fields declared exactly public static final and named VK_ qualify; when two of
        // them share a code, the one later in reflection order wins.
        if (field.getModifiers() == (Modifier.PUBLIC | Modifier.FINAL | Modifier.STATIC)
            && field.getType() == int.class && field.getName().startsWith("VK_")) {
          int keyCode = field.getInt(KeyEvent.class);
          String name = field.getName().substring(3);
          keyNames.put(new Integer(keyCode), name);
        }
      }
      catch (IllegalAccessException e) {
        // ignore
      }
    }
  }

  private static void appendModifierSymbols(int modifiers, boolean isMac, StringBuilder out) {
    // Uses the older *_MASK bits in the order Ctrl, Alt, AltGr, Shift, Cmd; AltGr has no macOS
    // symbol and is always written as text.
    if ((modifiers & InputEvent.CTRL_MASK) != 0) {
      out.append(isMac ? "\u2303" : "Ctrl+");
    }
    if ((modifiers & InputEvent.ALT_MASK) != 0) {
      out.append(isMac ? "\u2325" : "Alt+");
    }
    if ((modifiers & InputEvent.ALT_GRAPH_MASK) != 0) {
      out.append("AltGr+");
    }
    if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
      out.append(isMac ? "\u21e7" : "Shift+");
    }
    if ((modifiers & InputEvent.META_MASK) != 0) {
      out.append(isMac ? "\u2318" : "Cmd+");
    }
  }

  private static void appendKeyText(int keyCode, char keyChar, boolean isMac, StringBuilder out) {
    if (!isMac) {
      // A typed-character stroke has an undefined key code, so its character is shown instead of
      // key text.
      if (keyCode != KeyEvent.VK_UNDEFINED) {
        out.append(KeyEvent.getKeyText(keyCode));
      }
      else {
        out.append(keyChar);
      }
    }
    else {
      // On macOS, arrow and editing keys get symbol characters, plus and minus get their literal
      // signs, and other keys get the standard key text.
      switch (keyCode) {
        case KeyEvent.VK_PLUS:
          out.append('+');
          break;
        case KeyEvent.VK_BACK_SPACE:
          char ch = (char) 0x232B; // backspace symbol
          out.append(ch);
          break;
        case KeyEvent.VK_DELETE:
          out.append('\u2326'); // delete symbol
          break;
        case KeyEvent.VK_DOWN:
          out.append('\u2193');
          break;
        case KeyEvent.VK_LEFT:
          out.append('\u2190');
          break;
        case KeyEvent.VK_MINUS:
          out.append('-');
          break;
        case KeyEvent.VK_RIGHT:
          out.append('\u2192');
          break;
        case KeyEvent.VK_UP:
          out.append('\u2191');
          break;
        case KeyEvent.VK_ENTER:
          // U+21A9 LEFTWARDS ARROW WITH HOOK
          out.append('\u21A9');
          break;
        case KeyEvent.VK_UNDEFINED:
          out.append(keyChar);
          break;
        default:
          out.append(KeyEvent.getKeyText(keyCode));
          break;
      }
    }
  }
}
