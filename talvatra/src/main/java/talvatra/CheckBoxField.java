package talvatra;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import com.miratra.q.gui.layout.TableGridGroup;

/**
 * A yes/no choice of a form: a check box, or (from {@link #create}) a label with two radio
 * buttons, the first for "no" and the second for "yes". Listeners are told of each change.
 */
public class CheckBoxField extends FormElement {
	private final JCheckBox checkBox;
	private final RadioGroup radios;

	public CheckBoxField( String text ) {
		checkBox = new JCheckBox( text );
		radios = null;
		checkBox.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				notifyChange();
			}
		} );
	}

	/**
	 * @param label    the label before the buttons, may be null
	 * @param noText   the first button, chosen when the value is false
	 * @param yesText  the second button, chosen when the value is true
	 * @param selected the value at start
	 */
	public static CheckBoxField create( String label, String noText, String yesText, boolean selected ) {
		return create( label, noText, yesText, new TableGridGroup(), selected );
	}

	/**
	 * As above, with the row group of the buttons' rows given.
	 */
	public static CheckBoxField create( String label, String noText, String yesText, TableGridGroup group, boolean selected ) {
		CheckBoxField field = new CheckBoxField( RadioGroup.createWithGroup( label, group ) );
		field.radios.addOption( noText, Boolean.FALSE );
		field.radios.addOption( yesText, Boolean.TRUE );
		field.setSelected( selected );
		return field;
	}

	private CheckBoxField( RadioGroup radios ) {
		this.checkBox = null;
		this.radios = radios;
		radios.addListener( new MessageListener() {
			public void onMessage( ChangeEvent2 event ) {
				notifyChange();
			}
		} );
	}

	/**
	 * Enables or disables the button of one value (Boolean.TRUE or FALSE); only for the two-button form.
	 */
	public void setValueEnabled( Boolean value, boolean enabled ) {
		radios.setEnabledFor( value, enabled );
	}

	public boolean isSelected() {
		return checkBox != null ? checkBox.isSelected() : Boolean.TRUE.equals( radios.getValue() );
	}

	public void setSelected( boolean selected ) {
		if (checkBox != null) {
			checkBox.setSelected( selected );
		} else {
			radios.setValue( Boolean.valueOf( selected ) );
		}
	}

	public boolean isChecked() {
		return isSelected();
	}

	public void setChecked( boolean selected ) {
		setSelected( selected );
	}

	public boolean getValue() {
		return isSelected();
	}

	public void setValue( boolean selected ) {
		setSelected( selected );
	}

	public void setEnabled( boolean enabled ) {
		setEnabled2( enabled );
	}

	public void setVisible( boolean visible ) {
		setElementVisible( visible );
	}

	/**
	 * The row group of the radio buttons' rows, so that a surrounding form row can share their
	 * height; null for a check box.
	 */
	public TableGridGroup getPanel() {
		return radios != null ? radios.getGroup() : null;
	}

	public JComponent getComponent() {
		return checkBox != null ? (JComponent) checkBox : radios.getComponent();
	}

	@Override
	public JLabel getLabel() {
		return radios != null ? radios.getLabel() : null;
	}

	@Override
	public boolean isStretchable() {
		return radios != null;
	}

	@Override
	public void addTo( LayoutContext context ) {
		if (checkBox != null) {
			context.add( checkBox );
		} else {
			radios.addTo( context );
		}
	}

	@Override
	protected void updateEnabled() {
		if (checkBox != null) {
			checkBox.setEnabled( isEnabled() );
		} else {
			radios.setEnabled2( isEnabled() );
		}
	}
}
