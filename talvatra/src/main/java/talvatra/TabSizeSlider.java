/*
 * Labeled slider for choosing a tab width from 1 to 16. Every slider change is forwarded to the
 * field's change notification through TabSizeSliderListener.
 */
package talvatra;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

public final class TabSizeSlider extends LabeledField
{
	public TabSizeSlider(String label)
	{
		super(label);
	}

	@Override
	protected JComponent createComponent()
	{
		// Range 1 to 16 starting at 4, with a minor tick at every step, so snapping to ticks still
		// allows every integer value.
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 1, 16, 4);
		slider.setMinorTickSpacing(1);
		slider.setMajorTickSpacing(2);
		slider.setSnapToTicks(true);
		slider.setPaintTicks(true);
		slider.setLabelTable(createLabelTable());
		slider.setPaintLabels(true);
		slider.addChangeListener(new TabSizeSliderListener(this));

		linkLabel(slider);
		return slider;
	}

	public int getTabSize()
	{
		return getSlider().getValue();
	}

	public void setTabSize(int tabSize)
	{
		// Values outside 1..16 are clamped before being set. A change in value fires the slider's
		// change listener like a user edit.
		getSlider().setValue(Ranges.clamp(1, tabSize, 16));
	}

	private Hashtable createLabelTable()
	{
		Hashtable result = new Hashtable();

		// The loop starts at 2 and steps by 2, giving labels 2, 4 up to 14. 16 fails the i < 16
		// test, so it is added after the loop.
		for (int max = Math.max(2, 1), i = max; i < 16; i += 2)
			addLabel(i, result);

		addLabel(16, result);
		return result;
	}

	private void addLabel(int value, Hashtable result)
	{
		JLabel label = new JLabel(String.valueOf(value));
		label.setFont(SystemFonts.getSmallFont());

		result.put(new Integer(value), label);
	}

	/**
	 * The component is always the JSlider made in createComponent.
	 */
	private JSlider getSlider()
	{
		return (JSlider)getComponent();
	}
}
