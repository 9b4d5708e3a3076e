/*
 * Dialog for choosing how to ignore: explicitly by name, or by a pattern typed into a text field.
 * The panel listens to its own radio buttons and enables the field only in pattern mode.
 * getPattern returns the field's text in pattern mode and null otherwise, and IgnoreJob treats
 * null as 'use the name'. Callers use setPattern to preset both the text and the mode before the
 * dialog is shown.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class IgnoreModePanel extends DefaultActionPane implements MessageListener {
  private final RadioButtonItem patternButton;
  private final RadioButtonItem explicitButton;
  private final TextFieldItem patternField;

  public IgnoreModePanel() {
    setTitle(IgnoreStrings.getCommandName());

    ButtonGroup group = new ButtonGroup();
    explicitButton = new RadioButtonItem(IgnoreStrings.getExplicitDescription(), group);
    patternButton = new RadioButtonItem(IgnoreStrings.getPatternDescription(), group);

    patternField = new TextFieldItem(null);
    patternField.setColumns(10);

    // Every button change comes back through onMessage, which keeps the field's enabled state in
    // step with the selection.
    explicitButton.addListener(this);
    patternButton.addListener(this);

    patternButton.selectIfFirst();

    initialize();
  }

  @Override
  protected JComponent createContentPanel() {
    LayoutContext layoutContext = LayoutContext.create();
    explicitButton.addTo(layoutContext);
    patternButton.addTo(layoutContext);
    layoutContext.finish();

    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();

    layouts.addEditor(explicitButton, 0, 0);
    layouts.addComponent(patternButton.getComponent(), 2, 0);
    layouts.addComponent(patternField.getComponent(), 2, 2);

    return layouts.getContainer();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();

    // In explicit mode the field is disabled, so it does not take focus.
    if (patternField.isEnabled()) {
      patternField.setFocus(true);
    }
  }

  /**
   * Only a button that has just become selected changes anything; deselection events are ignored.
   */
  public void onMessage(ChangeEvent2 source) {
    if (source == explicitButton) {
      if (explicitButton.isSelected()) {
        patternField.setEnabledState(false);
      }
    } else if (source == patternButton) {
      if (patternButton.isSelected()) {
        patternField.setEnabledState(true);
        patternField.setFocus(true);
      }
    }
  }

  public String getPattern() {
    if (patternButton.isSelected()) {
      // The result may be null per getTextOrNull; IgnoreJob treats null the same as explicit mode.
      return patternField.getTextOrNull();
    }
    return null;
  }

  public void setPattern(String pattern) {
    if (pattern != null) {
      patternField.setTextValue(pattern);
      // Calling onMessage directly enables the field only if patternButton is already selected; it
      // does not select the button.
      onMessage(patternButton);
    } else {
      explicitButton.selectIfFirst();
      onMessage(explicitButton);
    }
  }
}
