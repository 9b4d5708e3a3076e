package talvatra;

import java.awt.Color;

import javax.swing.JComponent;

/** A form element displaying a {@link ColorButton}. */
public class ColorField extends FormElement {
	final ColorButton colorButton;

	public ColorField( /*@NotEmpty*/ String title ) {
		this.colorButton = new ColorFieldButton( this, title );
		// Start black, matching what setColor substitutes for null.
		setColor( Color.black );
	}

	public JComponent createToolbarComponent() {
		return null;
	}

	/*@NotNull*/
	public JComponent getComponent() {
		return colorButton;
	}

	@Override
	protected void updateEnabled() {
		colorButton.setEnabled( isEnabled() );
	}

	@Override
	public void addTo( LayoutContext context ) {
		context.add( colorButton );
	}

	@Override
	public boolean isStretchable() {
		// Lets the layout widen the color button along with the form.
		return true;
	}

	public Color getColor() {
		return colorButton.getColor();
	}

	/** @param color may be {@code null}, which is shown as black */
	public void setColor( /*@Nullable*/ Color color ) {
		// Null is replaced, so from this setter the button never holds null.
		if (color == null)
			color = Color.black;

		colorButton.setColor( color );
	}
}
