/*
 * On the font combo's first focus, replaces its contents with the full font list from FixedFonts
 * and keeps the current choice. The two returned groups are joined in order, and the size of the
 * first is given to the renderer as the index where the second group starts. The listener removes
 * itself, so the loading happens once. The owner's updating flag is set meanwhile, so the item
 * changes do not refresh the preview.
 */
package talvatra;

import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

class FontComboFocusListener extends FocusAdapter {
	final JComboBox combo;
	final FontListRenderer renderer;
	final FontSettingsPanel owner;

	FontComboFocusListener(FontSettingsPanel owner, JComboBox combo, FontListRenderer renderer) {
		this.owner = owner;
		this.combo = combo;
		this.renderer = renderer;
	}

	@Override
	public void focusGained(FocusEvent focusevent) {
		// Shows a wait cursor while the list is built; finally puts the old cursor back even if
		// loading fails.
		final Cursor cursor = combo.getCursor();
		combo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		owner.updating = true;
		try {
			final List[] fixedFonts = FixedFonts.getFixedFonts();
			// Sized for both groups: for example, 12 fixed and 80 other fonts give a capacity of
			// 92.
			final List list = new ArrayList(fixedFonts[0].size() + fixedFonts[1].size());
			list.addAll(fixedFonts[0]);
			list.addAll(fixedFonts[1]);
			final String s = (String) owner.fontCombo.getSelectedItem();
			owner.fontCombo.setItems(list);
			// The family selected before the swap is selected again in the new list.
			owner.fontCombo.setSelectedItem(s);
			renderer.setSeparatorIndex(fixedFonts[0].size());
			combo.removeFocusListener(this);
			combo.setMaximumRowCount(20);
		} finally {
			owner.updating = false;
			combo.setCursor(cursor);
		}
	}
}
