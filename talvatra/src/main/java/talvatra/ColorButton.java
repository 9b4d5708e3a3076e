package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/** A component showing a color swatch followed by a title and reacting 
to clicks, allowing the user to choose a new color using a {@code JColorChooser}. */
abstract class ColorButton extends JButton implements ActionListener {
	private final ColorSwatchIcon colorIcon = new ColorSwatchIcon();

	/**
	 * @param title the title, e.g. "Choose a Color", not empty; {@code null} for a color-only button
	 */
	public ColorButton( /*@Nullable*/ String title ) {
		super( title );

		setIcon( colorIcon );
		// Without a title the swatch is the only content, so it is centered instead of leading the
		// text.
		setHorizontalAlignment( title == null ? SwingConstants.CENTER : SwingConstants.LEFT );
		// Not default-capable, so this button can never become the dialog's default button that
		// Enter triggers.
		setDefaultCapable( false );

		addActionListener( this );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// A null current color opens the chooser at white, while the swatch itself shows a
		// checkerboard.
		final JColorChooser colorChooser = new JColorChooser( 
				colorIcon.getColor() != null ? colorIcon.getColor() : Color.WHITE );
		// Only OK reaches onColorChanged. Cancel has no listener, so it leaves the color
		// unchanged.
		final JDialog d = JColorChooser.createDialog( this, getText(), /* modal */true, colorChooser,
				new ColorChooserListener( this, colorChooser ), /*cancel listener*/null );

		UiUtils.centerOnScreen( (Component) d );
		// The dialog is modal, so this call returns only after it is closed.
		d.setVisible( true );
	}

	/**
	 * Receives the chooser's color after OK. A subclass decides whether to store it through
	 * setColor.
	 */
	abstract protected void onColorChanged( Color color );

	public Color getColor() {
		return colorIcon.getColor();
	}

	public void setColor( Color color ) {
		colorIcon.setColor( color );
		// Repaint so the swatch shows the new color at once.
		repaint();
	}
}
