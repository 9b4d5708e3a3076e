/*
 * Creates form components that depend on the edition. The edition is fixed per instance, taken
 * either from a Validatable's isValid result or from a plain flag. In the professional edition
 * each create method returns the ordinary component. Otherwise it returns the matching Disabled
 * class, which carries a Pro-prefixed label and cannot be enabled again. proLabel is the prefix
 * rule those classes share.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;

public final class EditionComponents {
  private final boolean professional;

  public static String proLabel(String text) {
    // Example: proLabel("Export") returns "(Pro) Export".
    return "(Pro) " + text;
  }

  public EditionComponents(Validatable product) {
    // isValid is read only once, so a later change in the product's state does not affect this
    // instance.
    professional = product.isValid();
  }

  public EditionComponents(boolean professional) {
    this.professional = professional;
  }

  public boolean isProfessional() {
    return professional;
  }

  public String editionText(String text) {
    return professional ? text : proLabel(text);
  }

  public JLabel createLabel(String text) {
    JLabel result = LabelFactory.create(editionText(text));
    // Outside the professional edition the label shows the Pro prefix and is disabled.
    result.setEnabled(professional);
    return result;
  }

  public ComboBoxField createComboBox(String label, ListCellRenderer renderer) {
    return professional ? new ComboBoxField(label, renderer) : new DisabledComboBox(label, renderer);
  }

  public CheckBoxItem createTextField(String text) {
    return professional ? new CheckBoxItem(text) : new DisabledField(text);
  }

  public CheckBoxItem createCheckBox(String text) {
    // Check boxes and text fields go through the same path, so both yield a CheckBoxItem, or a
    // DisabledField outside the professional edition.
    return createTextField(text);
  }

  public RadioGroup createSelector(String text) {
    return professional ? RadioGroup.create(text) : new DisabledSelector(text);
  }

  public RadioButtonItem createRadioButton(String text, ButtonGroup group) {
    return professional ? new RadioButtonItem(text, group) : new DisabledRadioButton(text, group);
  }

  public ColorField createOption(String text) {
    return professional ? new ColorField(text) : new DisabledOption(text);
  }

  public JButton createButton(Action2 action) {
    return professional ? ButtonFactory.create(action) : new DisabledButton(action);
  }
}
