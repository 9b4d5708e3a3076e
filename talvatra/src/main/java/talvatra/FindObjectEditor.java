/*
 * A search field made of a JTextField with a hint label inside it, a search button that opens an
 * optional popup menu, and a clear button. All three sit in a one-row grid laid out on
 * innerTextField, a non-focusable field that createLayout wraps. TextChangeListener sends edits to
 * onTextChanged, and FocusStateListener sends focus changes to updateHint. updateState sets the
 * enabled flags and the clear button, while updateHint decides whether the hint shows. Both icons
 * are rendered once and kept in static fields shared by every instance.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class FindObjectEditor {
  /**
   * The instance that first needs an icon renders it at its own field height; every later instance
   * reuses that image whatever its height.
   */
  private static Icon searchIcon;
  private static Icon clearIcon;

  /**
   * The editable field, package-visible so that the helper classes can change its text, build its
   * menu and move its focus.
   */
  final JTextField textField;
  /**
   * The outer, non-focusable field that carries the grid; ShowPopupAction also anchors the popup
   * on it.
   */
  final JTextField innerTextField;

  private final JLabel hintLabel;
  private final Action2 searchAction;
  private final Action2 clearAction;
  private final AbstractButton clearButton;
  private ChangeListener changeListener;

  /**
   * Set by FocusStateListener and read by updateHint.
   */
  boolean focused;
  private boolean enabled = true;

  /**
   * A null menu disables the search action through ShowPopupAction.isActionEnabled.
   */
  JPopupMenu popupMenu;

  public FindObjectEditor(final String hint) {
    hintLabel = new JLabel(hint);
    hintLabel.setEnabled(false);
    hintLabel.setOpaque(false);
    hintLabel.setBorder(UiUtils.EMPTY_BORDER);
    hintLabel.setHorizontalAlignment(SwingConstants.LEADING);
    hintLabel.setVerticalAlignment(SwingConstants.CENTER);

    textField = new JTextField(10);
    textField.setBorder(UiUtils.EMPTY_BORDER);
    // BorderLayout with hintLabel in the centre lets the hint cover the field's area while it is
    // shown.
    textField.setLayout(new BorderLayout());
    textField.add(BorderLayout.CENTER, hintLabel);
    textField.addFocusListener(new FocusStateListener(this));
    textField.addFocusListener(SelectAllOnFocus.getInstance());
    textField.getDocument().addDocumentListener(new TextChangeListener(this));

    TextPopupTrigger.install(textField, new FindContextMenuFactory(this), false);

    searchAction = new ShowPopupAction(this);
    // Both icons take their size from the text field's preferred height at construction.
    searchAction.setIcon(createSearchIcon(textField.getPreferredSize().height));

    clearAction = new ClearTextAction(this);
    clearAction.setIcon(createClearIcon(textField.getPreferredSize().height));
    clearAction.setDescription(Messages2.getClearDescription());

    clearButton = createButton(clearAction);

    innerTextField = new InnerTextField(this);
    innerTextField.setFocusable(false);

    if (Platform.isAppleLookAndFeel()) {
      // Use the Quaqua search field style.
      innerTextField.putClientProperty("Quaqua.TextField.style", "search");

      final Insets margins = innerTextField.getMargin();
      innerTextField.setMargin(new Insets(margins.top, margins.left, margins.bottom - 1, margins.right - 3));
    }

    final TableGridGroup group = new TableGridGroup();
    group.addComponent(hintLabel);

    // Five columns, with the search button, the text field and the clear button at indexes 0, 2
    // and 4. Columns 1 and 3 stay empty, and only the text field's column stretches.
    final TableGridLayoutFactory factory = new TableGridLayoutFactory(innerTextField);
    factory.addColumnNoStretch();
    factory.addColumnNoStretch(5);
    factory.addColumnStretchOnResize(20, group);
    factory.addColumnNoStretch(5);
    factory.addColumnNoStretch();

    factory.addRowNoStretch();
    factory.addComponent(createButton(searchAction), 0, 0, 1, 1, false, true, false, true);
    factory.addComponent(textField, 0, 2, 1, 1, false, true, false, true);
    factory.addComponent(clearButton, 0, 4, 1, 1, false, true, false, true);

    // Runs once with the empty initial text, so the clear action starts disabled and the hint
    // starts visible.
    updateState();
    updateHint();
  }

  public JComponent getComponent() {
    return textField;
  }

  public void setPopupMenu(final JPopupMenu popupMenu) {
    // For a different menu, refreshState re-evaluates the search action, whose enabled state
    // depends on popupMenu.
    if (this.popupMenu == popupMenu) {
      return;
    }

    this.popupMenu = popupMenu;
    searchAction.refreshState();
  }

  public String getText() {
    // Spaces and tabs are trimmed as trimChars' flags direct, and an empty result becomes null.
    // Text made only of spaces and tabs, such as " \t ", therefore counts as no text.
    return Strings.nullIfEmpty(Strings.trimChars(textField.getText(), " \t", true, false));
  }

  public void setText(final String text) {
    SelectAllOnFocus.setTextAndSelect(text, textField);
    // Document edits call onTextChanged, which updates state but not the hint, so both are
    // refreshed here for text set from outside.
    updateState();
    updateHint();
  }

  public void setColumns(final int columns) {
    textField.setColumns(columns);
  }

  public JComponent createLayout() {
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addRowStretchOnResize();
    factory.addComponent(innerTextField, 0, 0, 1, 1, false, true, false, true);

    return factory.getContainer();
  }

  public void setEnabled(final boolean enabled) {
    // Setting the current value again changes nothing.
    if (this.enabled == enabled) {
      return;
    }

    this.enabled = enabled;
    updateState();
    updateHint();
  }

  public void addKeyListener(final KeyListener listener) {
    textField.addKeyListener(listener);
  }

  public void focus() {
    // Selects all only when nothing is selected yet, then asks for focus.
    SelectAllOnFocus.selectAllIfNoSelection(textField);
    textField.requestFocusInWindow();
  }

  public void setChangeListener(final ChangeListener listener) {
    // Only one listener is supported; a second call with a non-null listener already set fails the
    // state check.
    Preconditions.checkState(changeListener == null, "multiple change listener currently are not supported");
    changeListener = listener;
  }

  /**
   * Called for each insert or remove in the document. The state is updated before the listener is
   * told, so the listener sees current enabled flags; the event's source is this editor.
   */
  final void onTextChanged() {
    updateState();
    if (changeListener != null) {
      changeListener.stateChanged(new ChangeEvent(this));
    }
  }

  private AbstractButton createButton(final Action2 action) {
    // The button is borderless, has no margin and is transparent, so only its icon shows inside
    // the field.
    final AbstractButton button = ButtonFactory.create(action, false, false);
    button.setBorder(UiUtils.EMPTY_BORDER);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setBorderPainted(true);
    button.setContentAreaFilled(false);
    button.setOpaque(false);

    return button;
  }

  /**
   * Under the Apple look and feel the icon is fixed at 16x16. Otherwise it is size by size with
   * scale = size / 13, so a height of 26 gives scale 2. The check on searchIcon means only the
   * first call's size counts.
   */
  private Icon createSearchIcon(final int size) {
    if (searchIcon == null) {
      final IconBuilder builder;

      if (Platform.isAppleLookAndFeel()) {
        builder = IconBuilder.create(16, 16, 5);
        builder.addPainter(new QuaquaSearchIconPainter(this), 0, 0);
      } else {
        final double scale = (double) size / 13;
        builder = IconBuilder.create(size, size, 5);
        builder.addPainter(new SearchIconPainter(this, scale), 0, 0);
      }

      searchIcon = toIcon(builder, "search");
    }

    return searchIcon;
  }

  private Icon createClearIcon(final int size) {
    if (clearIcon == null) {
      final IconBuilder builder;

      if (Platform.isAppleLookAndFeel()) {
        builder = IconBuilder.create(16, 16, 5);
        builder.addPainter(new QuaquaClearIconPainter(this), 0, 0);
      } else {
        final double scale = (double) size / 13;
        builder = IconBuilder.create(size, size, 5);
        builder.addPainter(new ClearIconPainter(this, scale), 0, 0);
      }

      clearIcon = toIcon(builder, "clear");
    }

    return clearIcon;
  }

  private Icon toIcon(final IconBuilder builder, final String name) {
    final BufferedImage image = builder.render();

    // When the system property q.findObjectEditor.icons.save is true, the builder's raw image and
    // the rendered PNG are written to name-raw.png and name.png. An IOException while writing is
    // ignored, and the icon is still returned.
    if (Boolean.getBoolean("q.findObjectEditor.icons.save")) {
      try {
        builder.save(new File(name + "-raw.png"));
        ImageIO.write(image, "png", new File(name + ".png"));
      } catch (IOException e) {
        // Ignore.
      }
    }

    return new ImageIcon(image);
  }

  private void updateState() {
    innerTextField.setEnabled(enabled);
    textField.setEnabled(enabled);
    // The text fields and the search action follow the enabled flag alone; the clear action also
    // needs text.
    searchAction.setEnabled(enabled);

    final boolean hasText = getText() != null;
    if (Platform.isAppleLookAndFeel()) {
      // Only the Apple look and feel hides the clear button when there is no text; elsewhere the
      // button stays visible but its action is disabled.
      clearButton.setVisible(hasText);
    }

    clearAction.setEnabled(enabled && hasText);
  }

  final void updateHint() {
    // The hint shows only when the editor is enabled, the trimmed text is empty and the field does
    // not have focus.
    hintLabel.setVisible(enabled && getText() == null && !focused);
  }


}
