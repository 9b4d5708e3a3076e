/*
 * Settings page offering two mutually exclusive radio buttons: show the update configuration
 * dialog, or skip it. The buttons are built once in the constructor, so createComponent lays out
 * the same instances that setSettings and getSettings use. setSettings selects one button from the
 * stored flag. getSettings writes back whether the show-dialog button is selected, so the quick
 * option maps to false.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPage;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class UpdateSettingsPage implements ISettingsPage {

	private final JRadioButton showDialogRadioButton;
	private final JRadioButton quickUpdateRadioButton;

	public UpdateSettingsPage(GuiComponentFactory componentFactory) {
		// Grouping the buttons makes selecting one deselect the other. getSettings relies on this
		// because it reads only the first button.
		ButtonGroup buttonGroup = new ButtonGroup();
		showDialogRadioButton = new JRadioButton("Show Update configuration dialog");
		buttonGroup.add(showDialogRadioButton);
		quickUpdateRadioButton = new JRadioButton("Don't show a configuration dialog and always perform update to HEAD");
		buttonGroup.add(quickUpdateRadioButton);

		MnemonicManager mnemonicManager = componentFactory.createMnemonicManager();
		mnemonicManager.add(showDialogRadioButton);
		mnemonicManager.add(quickUpdateRadioButton);
		mnemonicManager.setMnemonics();
	}

	public String getTitle() {
		return "Update";
	}

	public JComponent createComponent() {
		TableGridLayoutFactory layout = new TableGridLayoutFactory();
		layout.addColumnStretchOnResize();

		// Three rows: the two buttons sit in rows 0 and 2 with a spacing row between them, and no
		// row grows on resize.
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();

		layout.addComponent(showDialogRadioButton, 0, 0, true, true, true, false);
		layout.addComponent(quickUpdateRadioButton, 2, 0, true, true, true, false);

		return layout.getContainer();
	}

	public void setSettings(SettingsProvider settingsProvider) {
		if (UpdateSettings.isShowUpdateDialog(settingsProvider)) {
			showDialogRadioButton.setSelected(true);
		} else {
			quickUpdateRadioButton.setSelected(true);
		}
	}

	public void getSettings(SettingsProvider settingsProvider) throws DialogValidationFailedException {
		UpdateSettings.setShowUpdateDialog(showDialogRadioButton.isSelected(), settingsProvider);
	}

}
