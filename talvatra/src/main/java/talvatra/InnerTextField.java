package talvatra;

import java.awt.Dimension;

import javax.swing.JTextField;

class InnerTextField extends JTextField {
  final FindObjectEditor findField;

  InnerTextField(final FindObjectEditor findField) {
    this.findField = findField;
  }

  // Sizes come from the layout instead of the text field UI.
  @Override
  public Dimension getPreferredSize() {
    // Container's method asks the layout manager, not JTextField's column-based size.
    return preferredSize();
  }

  @Override
  public Dimension getMinimumSize() {
    return minimumSize();
  }


}
