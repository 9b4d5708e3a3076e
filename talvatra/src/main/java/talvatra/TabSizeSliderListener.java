package talvatra;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every change event of the tab size slider to the owning field's notifyChange.
 */
class TabSizeSliderListener
	implements ChangeListener
{
	final TabSizeSlider owner;

	TabSizeSliderListener(TabSizeSlider slider)
	{
		owner = slider;
	}

	public void stateChanged(ChangeEvent e)
	{
		owner.notifyChange();
	}
}
