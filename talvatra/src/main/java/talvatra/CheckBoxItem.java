/*
 * Form element wrapping a JCheckBox whose selection changes are reported as element changes. A
 * listener on the button model calls notifyChange on each item event, and enabling goes through
 * setEnabled2, while updateEnabled copies isEnabled onto the check box.
 */
package talvatra;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBoxItem extends FormElement {

  private final JCheckBox checkBox;

  public CheckBoxItem( /*@NotEmpty*/ String name ) {
    this.checkBox = new JCheckBox( name );
    // Listening on the model catches programmatic setSelected calls as well as clicks.
    checkBox.getModel().addItemListener( new CheckBoxItemListener( this ) );
  }

  public JComponent createToolbarComponent() {
    // Contributes nothing to a toolbar.
    return null;
  }

  /*@NotNull*/
  public JComponent getComponent() {
    return checkBox;
  }

  @Override
  protected void updateEnabled() {
    checkBox.setEnabled( isEnabled() );
  }

  @Override
  public void addTo( LayoutContext context ) {
    context.add( checkBox );
  }

  public boolean isSelected() {
    return checkBox.isSelected();
  }

  public void setSelected( boolean value ) {
    checkBox.setSelected( value );
  }

  public void setText( /*@NotEmpty*/ String text ) {
    checkBox.setText( text );
  }

  public void setEnabled( boolean enabled ) {
    setEnabled2( enabled );
  }

  public void setEnabledState( boolean enabled ) {
    // Alias of setEnabled.
    setEnabled( enabled );
  }
}
