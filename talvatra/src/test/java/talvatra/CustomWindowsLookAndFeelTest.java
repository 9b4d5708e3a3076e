package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The Windows look and feel: it puts the program's own component UIs in place, and the user's
 * defaults, given as system properties, win over its own.
 */
public class CustomWindowsLookAndFeelTest {

  @Test
  public void installsOwnPartsAndUserDefaultsWin() throws Exception {
    final LookAndFeel previous = UIManager.getLookAndFeel();
    System.setProperty(DefaultsCustomizer.PREFIX + "Table.rowHeight", "22");
    System.setProperty(DefaultsCustomizer.PREFIX + "Viewport.background", "#102030");
    try {
      UIManager.setLookAndFeel(new CustomWindowsLookAndFeel());
      assertEquals(22, UIManager.getInt("Table.rowHeight"));
      assertEquals(new Color(0x10, 0x20, 0x30), UIManager.getColor("Viewport.background"));
      assertTrue(new JCheckBox().getUI() instanceof CustomCheckBoxUI);
    } finally {
      System.clearProperty(DefaultsCustomizer.PREFIX + "Table.rowHeight");
      System.clearProperty(DefaultsCustomizer.PREFIX + "Viewport.background");
      UIManager.setLookAndFeel(previous);
    }
  }
}
