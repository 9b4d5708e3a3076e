/*
 * Windows look and feel variant that registers custom UI delegates and overrides many UIDefaults.
 * It chooses classic borders and text field delegates when XP visual styles are off, and makes
 * lighter changes when they are on. initClassDefaults and initComponentDefaults both branch on
 * isXpStyleInactive, and DefaultsCustomizer runs last on component defaults. The
 * windowsLookAndFeel.deactivateAltProcessor system property, read once at class load, forces
 * mnemonics visible and makes initialize unregister the Windows root pane's Alt key
 * post-processor.
 */
package talvatra;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsRootPaneUI;

import java.awt.Color;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.lang.reflect.Field;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;

public final class CustomWindowsLookAndFeel
  extends WindowsLookAndFeel
{
  private static final boolean deactivateAltProcessor = Boolean.getBoolean("windowsLookAndFeel.deactivateAltProcessor");

  /**
   * Counts as inactive if swing.noxp is set to any value, or if the desktop property is anything
   * other than Boolean.TRUE, including null.
   */
  public static boolean isXpStyleInactive()
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    return System.getProperty("swing.noxp") != null
           || !Boolean.TRUE.equals(toolkit.getDesktopProperty("win.xpstyle.themeActive"));
  }

  public CustomWindowsLookAndFeel()
  {
    // Constructing the look and feel switches on SelectAllOnFocus globally as a side effect.
    SelectAllOnFocus.setSelectAllEnabled(true);
  }

  @Override
  protected void initClassDefaults(UIDefaults uiDefaults)
  {
    super.initClassDefaults(uiDefaults);
    uiDefaults.putDefaults(new Object[] { "ButtonUI", CustomButtonUI.class.getName(), "CheckBoxUI", CustomCheckBoxUI.class.getName(), "ComboBoxUI", CustomComboBoxUI.class.getName(), "EditorPaneUI", CustomEditorPaneUI.class.getName(), "RadioButtonUI", CustomRadioButtonUI.class.getName(), "SplitPaneUI", CustomSplitPaneUI.class.getName(), "TabbedPaneUI", CustomTabbedPaneUI.class.getName(), "TableUI", CustomTableUI.class.getName(), "TableHeaderUI", CustomTableHeaderUI.class.getName(), "TreeUI", CustomTreeUI.class.getName(), "TextAreaUI", CustomTextAreaUI.class.getName(), "ViewportUI", CustomViewportUI.class.getName() });
    if (isXpStyleInactive())
    {
      // UIDefaults.getUI loads delegate classes named by string through the ClassLoader entry,
      // which is set only in this classic branch.
      uiDefaults.putDefaults(new Object[] { "ClassLoader", this.getClass().getClassLoader(), "PasswordFieldUI", CustomPasswordFieldUI.class.getName(), "TextFieldUI", CustomTextFieldUI.class.getName() });
    }
    else
    {
      uiDefaults.putDefaults(new Object[] { "TextFieldUI", PlainTextFieldUI.class.getName() });
    }
  }

  @Override
  protected void initComponentDefaults(UIDefaults uiDefaults)
  {
    super.initComponentDefaults(uiDefaults);

    InsetsUIResource insetsUIResource = new InsetsUIResource(1, 2, 1, 2);
    InsetsUIResource checkBoxMargin = new InsetsUIResource(2, 1, 2, 1);
    BasicBorders.MarginBorder border = new BasicBorders.MarginBorder();
    Color color = uiDefaults.getColor("window");
    Color inactiveSelection;
    // Color for selections in unfocused trees and tables: a darker control color on XP, otherwise
    // control blended with the tree selection background.
    if (Platform.isWindowsXp())
    {
      inactiveSelection = uiDefaults.getColor("control").darker();
    }
    else
    {
      inactiveSelection = ColorUtils.blend(uiDefaults.getColor("control"), uiDefaults.getColor("Tree.selectionBackground"));
    }

    // Vertical offset for submenu popups: -3 on Vista and Windows 7, -1 elsewhere.
    int n = Platform.isWindowsVista() || Platform.isWindows7() ? -3 : -1;

    // Among these, the focused table cell keeps its existing border wrapped with 1 extra pixel on
    // the left and 3 on the right. The striped row color starts from the table background blended
    // with the selection background at ratio 0.1, then tinted.
    uiDefaults.putDefaults(new Object[] { "Button.actionMap", RadioButtonListener.createActionMap(), "CheckBox.border", border, "CheckBox.margin", checkBoxMargin, "Menu.submenuPopupOffsetX", new Integer(0), "Menu.submenuPopupOffsetY", new Integer(n), "PasswordField.margin", insetsUIResource, "RadioButton.border", border, "RadioButton.margin", checkBoxMargin, "SplitPane.border", new EmptyBorder(0, 0, 0, 0), "SplitPaneDivider.border", new EmptyBorder(0, 0, 0, 0), "Table.focusCellHighlightBorder", new BorderUIResource.CompoundBorderUIResource(uiDefaults.getBorder("Table.focusCellHighlightBorder"), new EmptyBorder(0, 1, 0, 3)), "Table.selectionBackgroundUnFocused", inactiveSelection, "Table.selectionForegroundUnFocused", uiDefaults.getColor("Table.selectionForeground"), "Table.backgroundStriped", ColorUtils.tint(ColorUtils.blendRatio(uiDefaults.getColor("Table.background"), uiDefaults.getColor("Table.selectionBackground"), 0.1D), 0.5D, 1.0D),
      "TextArea.font", uiDefaults.getFont("TextField.font"), "TextArea.margin", insetsUIResource, "TextField.margin", insetsUIResource, "Tree.repaintWholeRow", Boolean.TRUE, "Tree.scrollsHorizontallyAndVertically", Boolean.TRUE, "Tree.expandedIcon", new ExpandedTreeIcon(), "Tree.collapsedIcon", new CollapsedTreeIcon(), "Tree.transparentCellRenderer", Boolean.TRUE, "Tree.selectionNofocusBackground", inactiveSelection, "Tree.selectionNofocusForeground", uiDefaults.getColor("Tree.selectionForeground"), "Viewport.background", color, "ButtonPane.MakeButtonsEquallyWide", Boolean.FALSE, "ButtonPane.MinButtonWidth", new Integer(80) });

    if (isXpStyleInactive())
    {
      // Classic mode: buttons and toggle buttons share one bezel border, while combo boxes, text
      // fields and password fields share one sunken border.
      Border buttonBorder = createButtonBorder(uiDefaults);
      Border comboBorder = createComboBorder(uiDefaults);
      Border popupBorder = createPopupBorder(uiDefaults);

      uiDefaults.putDefaults(new Object[] { "Button.border", buttonBorder, "ComboBox.border", comboBorder, "PasswordField.border", comboBorder, "PopupMenu.border", popupBorder, "RadioButtonMenuItem.checkIcon", this.createRadioIcon(uiDefaults), "ScrollPane.border", ScrollPaneBorders.createBorder(), "TextField.border", comboBorder, "TableHeader.cellBorder", BorderFactory.createCompoundBorder(TableHeaderBorders.createBorder(), new EmptyBorder(0, 2, 0, 2)), "ToggleButton.border", buttonBorder, "ToolBar.isRollover", Boolean.TRUE });

      // Null disabled foregrounds for the three menu item kinds in classic mode.
      applyDisabledForeground(null, uiDefaults);
    }
    else
    {
      if (Platform.isWindowsVista())
      {
        uiDefaults.putDefaults(new Object[] { "TableHeader.background", color });
      }
      else if (Platform.isWindowsXp())
      {
        uiDefaults.putDefaults(new Object[] { "RadioButtonMenuItem.checkIcon", this.createRadioIcon(uiDefaults) });
      }

      // Copies MenuItem.disabledForeground, read before it is rewritten, to the checkbox and radio
      // menu item keys as well.
      applyDisabledForeground(uiDefaults.getColor("MenuItem.disabledForeground"), uiDefaults);
    }

    // Runs after every default above, so it sees, and can replace, all values set here.
    DefaultsCustomizer.customize(uiDefaults);

    if (deactivateAltProcessor)
    {
      // Forces mnemonic underlines on when the Alt key processor is deactivated.
      uiDefaults.put("Button.showMnemonics", Boolean.TRUE);
    }
  }

  @Override
  public void initialize()
  {
    // super.initialize runs first; the Alt processor is then read from a static field of
    // WindowsRootPaneUI and removed from the current keyboard focus manager. A missing or
    // inaccessible field becomes an UnexpectedStateException.
    super.initialize();

    if (deactivateAltProcessor)
    {
      try
      {
        Field fAltProcessor = WindowsRootPaneUI.class.getDeclaredField("altProcessor");
        fAltProcessor.setAccessible(true);
        KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Object altProcessor = fAltProcessor.get(null);
        keyboardFocusManager.removeKeyEventPostProcessor((KeyEventPostProcessor) altProcessor);
      }
      catch (NoSuchFieldException e)
      {
        throw new UnexpectedStateException(e);
      }
      catch (IllegalAccessException e)
      {
        throw new UnexpectedStateException(e);
      }
    }
  }

  private void applyDisabledForeground(Color color, UIDefaults uiDefaults)
  {
    // Sets one color, possibly null, on the checkbox, plain and radio menu item
    // disabled-foreground keys.
    uiDefaults.putDefaults(new Object[] { "CheckBoxMenuItem.disabledForeground", color, "MenuItem.disabledForeground", color, "RadioButtonMenuItem.disabledForeground", color });
  }

  private RadioButtonIcon createRadioIcon(UIDefaults uiDefaults)
  {
    // Reads both colors from the current defaults, so in classic mode the disabled color is
    // whatever RadioButtonMenuItem.disabledForeground holds before applyDisabledForeground nulls
    // it.
    Color color = uiDefaults.getColor("RadioButtonMenuItem.foreground");
    Color disabledColor = uiDefaults.getColor("RadioButtonMenuItem.disabledForeground");
    return new RadioButtonIcon(this, color, disabledColor);
  }

  private static Border createButtonBorder(UIDefaults uiDefaults)
  {
    // A margin border inside the bezel lets each button's margin still set its padding.
    BezelBorder bevelBorder = new BezelBorder(uiDefaults.getColor("controlShadow"), uiDefaults.getColor("controlDkShadow"), uiDefaults.getColor("controlHighlight"), uiDefaults.getColor("controlLtHighlight"));
    return new BorderUIResource.CompoundBorderUIResource(bevelBorder, new BasicBorders.MarginBorder());
  }

  private static Border createComboBorder(UIDefaults uiDefaults)
  {
    return new BorderUIResource.CompoundBorderUIResource(new ControlBevelBorder(uiDefaults.getColor("controlShadow"), uiDefaults.getColor("controlLtHighlight"), uiDefaults.getColor("textInactiveText"), uiDefaults.getColor("control")), new BasicBorders.MarginBorder());
  }

  private static Border createPopupBorder(UIDefaults uiDefaults)
  {
    // Popup menus get the bezel alone, with no margin border.
    return new BezelBorder(uiDefaults.getColor("controlShadow"), uiDefaults.getColor("controlDkShadow"), uiDefaults.getColor("controlHighlight"), uiDefaults.getColor("controlLtHighlight"));
  }
}
