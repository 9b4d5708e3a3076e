package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * An encoding field: an editable list of the charsets this Java knows. Empty means the default
 * encoding; any other text must name a supported charset, which the dialog's validation checks.
 */
final class EncodingSettingsPanel implements ActionVisitor {
  private final EditableComboField field = new EditableComboField("Encoding");

  public EncodingSettingsPanel() {
    field.setItems(new ArrayList(Charset.availableCharsets().keySet()), false);
    field.setText("");
  }

  /**
   * Registers the field's validation.
   */
  public void addTo(ComponentVisitorListener listener) {
    listener.onVisit(field, this);
  }

  public void addTo(LayoutContext context) {
    field.addTo(context);
  }

  public void createEncodingPanel(LayoutContext context) {
    addTo(context);
  }

  /**
   * The label and the field in one row; a group aligns the label column with other rows.
   */
  public JComponent createLabelledRow(String label, TableGridGroup group) {
    final EditorLayouts l = new EditorLayouts();
    if (group != null) {
      l.addColumnNoStretch(0, group);
    } else {
      l.addColumnNoStretch();
    }
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addComponent(LabelFactory.create(label), 0, 0);
    l.addComponent(field.getEditorComponent(), 0, 2);
    return l.getContainer();
  }

  /**
   * The entered name, or null for the default encoding.
   */
  public String getEncoding() {
    final String text = field.getText();
    return text == null || text.trim().length() == 0 ? null : text.trim();
  }

  /**
   * As getEncoding, but a name that is no supported charset fails.
   */
  public String getValidEncoding() throws InvalidFormatException {
    final String encoding = getEncoding();
    if (encoding != null && !isSupported(encoding)) {
      throw new InvalidFormatException(field, "The encoding '" + encoding + "' is not supported.");
    }
    return encoding;
  }

  public void setEncoding(String encoding) {
    field.setSelectedItem(encoding);
    field.setText(encoding != null ? encoding : "");
  }

  public void visit(FormElement element) throws ValidationException {
    final String encoding = getEncoding();
    if (encoding != null && !isSupported(encoding)) {
      throw new ValidationException("The encoding '" + encoding + "' is not supported.");
    }
  }

  private static boolean isSupported(String encoding) {
    try {
      return Charset.isSupported(encoding);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
