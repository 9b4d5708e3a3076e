/*
 * A port chooser with a "default" and a "non-default" radio button plus an integer field limited
 * to 0 through 0xFFFF. onMessage keeps the field enabled only while the custom button is selected,
 * and getPort reads that enabled state to decide between null and the field's value. setPort works
 * the other way, selecting a button from a possibly null port and then re-running onMessage.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class PortPanel extends LabeledField implements MessageListener, ActionVisitor {
  private final RadioButtonItem defaultPortButton;
  private final RadioButtonItem customPortButton;
  private final IntegerField portField;

  public PortPanel() {
    super(RevisionLabels.serverPortLabel());

    final ButtonGroup g = new ButtonGroup();
    defaultPortButton = new RadioButtonItem(RevisionLabels.defaultLabel(), g);
    customPortButton = new RadioButtonItem(RevisionLabels.nonDefaultLabel(), g);
    // 0xFFFF is 65535, the highest TCP port number.
    portField = IntegerField.create("", 0, 0xFFFF);

    defaultPortButton.selectIfFirst();
    // Runs the enable logic once so the port field starts disabled under the default choice.
    onMessage(defaultPortButton);

    defaultPortButton.addListener(this);
    customPortButton.addListener(this);
  }

  @Override
  protected JComponent createComponent() {
    // The panel's label is linked to the default-port button.
    linkLabel(defaultPortButton.getComponent());

    final TableGridLayoutFactory factory = new TableGridLayoutFactory();

    factory.addRowNoStretch();

    // One row of three unstretched columns: default button, custom button, then the port field
    // after an editor gap.
    final int COL1 = factory.addColumnNoStretch();
    factory.addComponent(defaultPortButton.getComponent(), 0, COL1);

    factory.addColumnBetweenComponents();
    final int COL2 = factory.addColumnNoStretch();
    factory.addComponent(customPortButton.getComponent(), 0, COL2);

    factory.addColumnBetweenEditorComponents();
    final int COL3 = factory.addColumnNoStretch();
    factory.addComponent(portField.getField().getComponent(), 0, COL3);

    return factory.getContainer();
  }

  public void onMessage(final ChangeEvent2 event) {
    if (event == defaultPortButton || event == customPortButton) {
      // Both buttons share one ButtonGroup, so checking the custom button alone decides the state;
      // focus moves to the field only when it becomes usable.
      portField.getField().setEnabled(customPortButton.isSelected());
      if (customPortButton.isSelected()) {
        portField.getField().setFocus(true);
      }
    }
  }

  public void visit(final FormElement element) throws ValidationException {
    if (element == portField.getField()) {
      portField.setError("Please enter a valid port.");
    }
  }

  /**
   * Returns null while the default port is chosen (the port field is then disabled).
   */
  public Integer getPort() throws InvalidFormatException {
    if (!portField.getField().isEnabled()) {
      return null;
    }
    // Reading the field can throw InvalidFormatException when the text is not a valid integer.
    return portField.getIntegerValue();
  }

  public void setPort(final Integer port) {
    if (port != null) {
      // A given port goes through setClampedValue and then selects the custom button.
      portField.setClampedValue(port.intValue());
      customPortButton.selectIfFirst();
    } else {
      defaultPortButton.selectIfFirst();
    }
    // The custom button is passed only to match the identity check in onMessage, which then
    // re-evaluates the enabled state from whichever button is now selected.
    onMessage(customPortButton);
  }

  public void applyConfig(final LayoutContext layoutConfig) {
    // Only the two radio buttons are added to the layout configuration; the port field is placed
    // by createComponent.
    defaultPortButton.addTo(layoutConfig);
    customPortButton.addTo(layoutConfig);
  }

  public void addListeners(final ComponentVisitorListener listener) {
    // Visiting the default button triggers no check, because visit reacts only to the port field.
    listener.onVisit(defaultPortButton, this);
    listener.onVisit(portField.getField(), this);
  }
}
