/*
 * ColorButton that stores each picked color on its owning ColorField's button.
 */
package talvatra;

import java.awt.Color;

class ColorFieldButton extends ColorButton {
	final ColorField owner;

	ColorFieldButton( ColorField owner, String name ) {
		super( name );

		this.owner = owner;
	}

	@Override
	protected void onColorChanged( Color color ) {
		owner.colorButton.setColor( color );
	}
}
