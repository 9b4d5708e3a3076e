/*
 * Contract used by SettingsPanelComponent: configure, getPanel and load while the dialog is built,
 * then save and apply on dismiss.
 */
package talvatra;

import javax.swing.JComponent;

public interface SettingsEditor
{
	void configure(FormRegistry registry);

	JComponent getPanel();

	boolean isModelBacked();

	void load();

	void save();

	void apply(boolean applyProfile);
}
