/*
 * Builds a settings page with Font, Colors and Behavior tabs, and moves the parts of a
 * GlobalTextSettings object into and out of the four panels. getComponent binds each panel's
 * controls to a LayoutContext before it builds the panels. The action and behavior panels both
 * edit the one TextActionSettings object.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public final class TextSettingsPage implements ComponentProvider3 {
	private final FontSettingsPanel fontPanel = new FontSettingsPanel();
	private final ColorSettingsPanel colorPanel = new ColorSettingsPanel();
	private final ActionSettingsPanel actionsPanel = new ActionSettingsPanel();
	private final BehaviorPanel behaviorPanel = new BehaviorPanel();
	private final String title;

	public TextSettingsPage(String s) {
		title = s;
	}

	@Override
	public JComponent getComponent() {
		// Font and colors get separate child contexts, while the action and behavior panels share
		// one and also share the Behavior tab. finish runs after all binding and before any panel
		// is built.
		final LayoutContext layoutContext = LayoutContext.create();
		fontPanel.bindContext(layoutContext.createChild());
		colorPanel.applyTo(layoutContext.createChild());
		final LayoutContext childContext = layoutContext.createChild();
		actionsPanel.bindContext(childContext);
		behaviorPanel.bindContext(childContext);
		layoutContext.finish();
		final TableGridLayoutFactory tablegridlayoutfactory = new TableGridLayoutFactory();
		// The behavior panel goes in row 0 and the actions panel in row 2, with a separator row
		// between them.
		tablegridlayoutfactory.addColumnStretchOnResize();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowSeparator();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addComponent(behaviorPanel.createPanel(), 0, 0);
		tablegridlayoutfactory.addComponent(actionsPanel.createPanel(), 2, 0);
		final JTabbedPane jtabbedpane = new JTabbedPane();
		jtabbedpane.addTab("Font", fontPanel.createPanel());
		jtabbedpane.addTab("Colors", colorPanel.createComponent());
		jtabbedpane.addTab("Behavior", tablegridlayoutfactory.getContainer());
		return jtabbedpane;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void loadSettings(GlobalTextSettings globaltextsettings) {
		fontPanel.loadSettings(globaltextsettings.getFontSettings());
		colorPanel.loadSettings(globaltextsettings.getColorSettings());
		actionsPanel.loadSettings(globaltextsettings.getActionSettings());
		// Both panels read from the same TextActionSettings object returned by getActionSettings.
		behaviorPanel.loadSettings(globaltextsettings.getActionSettings());
	}

	public void saveSettings(GlobalTextSettings globaltextsettings) throws InvalidFormatException {
		// Font is saved first. If its size parsing throws InvalidFormatException, the method stops
		// before colors and actions are saved.
		fontPanel.saveSettings(globaltextsettings.getFontSettings());
		colorPanel.saveSettings(globaltextsettings.getColorSettings());
		actionsPanel.saveSettings(globaltextsettings.getActionSettings());
		// Behavior writes last into the shared object, so wherever the two panels set the same
		// field, the behavior panel's value remains.
		behaviorPanel.saveSettings(globaltextsettings.getActionSettings());
	}
}
