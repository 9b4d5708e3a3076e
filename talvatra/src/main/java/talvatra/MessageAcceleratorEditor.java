/*
 * Concrete accelerator editor that shows conflict messages in a label placed below the base editor
 * panel.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class MessageAcceleratorEditor extends AcceleratorEditor
{
	final JLabel messageLabel;

	MessageAcceleratorEditor( boolean columnForWindow, ValueSource context, JLabel messageLabel )
	{
		super( columnForWindow, context );
		this.messageLabel = messageLabel;
	}

	@Override
	protected void setMessage( String message )
	{
		messageLabel.setText( message );
	}

	@Override
	public JComponent getComponent()
	{
		// The layout has one stretching column. The base panel sits in the stretching row 0, row 1
		// is a gap, and the label sits in the fixed row 2.
		final TableGridLayoutFactory layout = new TableGridLayoutFactory();

		layout.addColumnStretchOnResize();
		layout.addRowStretchOnResize();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();
		layout.addComponent( super.getComponent(), 0, 0 );
		layout.addComponent( messageLabel, 2, 0 );

		return layout.getContainer();
	}
}
