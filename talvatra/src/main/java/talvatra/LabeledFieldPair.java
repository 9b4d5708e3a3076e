/*
 * Binds one label to two color fields and copies a ColorPair into and out of them: the first field
 * holds the normal color, the second the selected color.
 */
package talvatra;

import javax.swing.JLabel;

final class LabeledFieldPair {
  final JLabel label;
  final ColorField firstField;
  final ColorField secondField;

  public LabeledFieldPair(String name, EditionComponents layout) {
    label = layout.createLabel(name);
    firstField = layout.createOption(null);
    secondField = layout.createOption(null);
    // Ties the label to the first field only, for Swing's mnemonic focus and accessibility.
    label.setLabelFor(firstField.getComponent());
  }

  public void readFrom(ColorPair colors) {
    firstField.setColor(colors.getNormalColor());
    secondField.setColor(colors.getSelectedColor());
  }

  public void writeTo(ColorPair colors) {
    colors.setNormalColor(firstField.getColor());
    colors.setSelectedColor(secondField.getColor());
  }

  public void addTo(LayoutContext layout) {
    layout.add(label);
  }
}
