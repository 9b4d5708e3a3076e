/*
 * Form element wrapping one JRadioButton in a ButtonGroup. Each model item event goes through
 * RadioButtonItemListener to notifyChange, which sets updatingSelection, so selection requests
 * made by listeners during that notification are ignored. isSelected and setSelected go through
 * the group when there is one, since a group tracks the selected model.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/** Displays a radio button which can be added to a {@link javax.swing.ButtonGroup}. */
public class RadioButtonItem extends FormElement {
	final JRadioButton button;
	private boolean updatingSelection;

	/**
	 * True enables every item; false disables the unselected items first and the selected ones
	 * after.
	 */
	public static void setGroupSelected( boolean v, RadioButtonItem... items ) {
		if (v) {
			for (RadioButtonItem item : items)
				item.setEnabled2( true );
		} else {
			for (RadioButtonItem item : items)
				if (!item.isSelected())
					item.setEnabled2( false );
			for (RadioButtonItem item : items)
				if (item.isSelected())
					item.setEnabled2( false );
		}
	}

	public RadioButtonItem( /*@NotNull*/ String name, /*@NotNull*/ ButtonGroup group ) {
		this.button = new JRadioButton( name );

		button.getModel().addItemListener( new RadioButtonItemListener( this, name ) );

		group.add( button );

		// The first button added to a group is selected, so the group starts with a selection.
		if (group.getButtonCount() == 1)
			selectIfFirst();
	}

	public JComponent createToolbarComponent() {
		return null;
	}

	public /*@NotNull*/ JComponent getComponent() {
		return button;
	}

	@Override
	protected void updateEnabled() {
		button.setEnabled( isEnabled() );
	}

	@Override
	public void addTo( LayoutContext context ) {
		context.add( button );
	}

	@Override
	protected void notifyChange() {
		// Set for the whole notification and cleared in finally even if a listener throws.
		updatingSelection = true;
		try {
			super.notifyChange();
		} finally {
			updatingSelection = false;
		}
	}

	public boolean isSelected() {
		ButtonModel model = button.getModel();
		// For a grouped toggle model, selection means the group's selected model is this one.
		if (model instanceof JToggleButton.ToggleButtonModel) {
			ButtonGroup group = ((DefaultButtonModel) model).getGroup();
			if (group != null) {
				return group.getSelection() == model;
			}
		}

		return button.isSelected();
	}

	public void selectIfFirst() {
		// Ignored while this item is notifying listeners, so a listener cannot reselect during its
		// own change.
		if (updatingSelection)
			return;

		button.setSelected( true );
	}

	/**
	 * Selecting goes through selectIfFirst; deselecting a group's current selection clears the
	 * group, since a button group never deselects by itself.
	 */
	public void setSelected( boolean selected ) {
		if (selected) {
			selectIfFirst();
			return;
		}
		ButtonModel model = button.getModel();
		ButtonGroup group = model instanceof DefaultButtonModel ? ((DefaultButtonModel) model).getGroup() : null;
		if (group != null) {
			// Clears only if this button is the group's selection; deselecting another member
			// leaves the group alone.
			if (group.getSelection() == model)
				group.clearSelection();
		} else {
			button.setSelected( false );
		}
	}

	public void setEnabled( boolean enabled ) {
		setEnabled2( enabled );
	}

	public void requestFocus( boolean invoke ) {
		setFocus( invoke );
	}
}
