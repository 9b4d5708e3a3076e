/*
 * Settings page for merge options that edits a configurator copy made from the profile's
 * MergeSettings. load and save move values between the panel and that copy. apply commits the copy
 * and, when global, the profile selection as well.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

final class MergeOptionsPage implements SettingsEditor {
    private final MergeSettingsPanel mergeOptions;
    private final ProfileSelection store;
    final ProfileSelection settings;

    MergeOptionsPage(ProfileSelection settings) {
        this.settings = settings;
        mergeOptions = new MergeSettingsPanel(true);
        // The cast needs the profile's settings to be MergeSettings, or construction fails.
        store = MergeSettings.createConfigurator((MergeSettings)settings.getSettings());
    }

    public void configure(FormRegistry layoutContext) {
        LayoutContext subContext = layoutContext.getSubContext();
        mergeOptions.applyTo(subContext);
        mergeOptions.applyCompareTo(subContext);
        // The base options get their own getSubContext() call instead of the subcontext shared by
        // the first two.
        mergeOptions.applyBaseTo(layoutContext.getSubContext());
    }

    public JComponent getPanel() {
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        // Compare tab layout: the base label in row 0, a separator in row 1 and the settings
        // component in row 2.
        factory.addRowSeparator();
        factory.addRowNoStretch();
        factory.addComponent(mergeOptions.getBaseLabel(), 0, 0);
        factory.addComponent(mergeOptions.getComponent(), 2, 0, 1, 1, true, true, true, false);
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("General", mergeOptions.getGeneralTab());
        pane.addTab("Compare", factory.getContainer());
        return pane;
    }

    public boolean isModelBacked() {
        return true;
    }

    public void load() {
        mergeOptions.loadFrom((MergeSettings)store.getSettings());
    }

    public void save() {
        mergeOptions.saveTo((MergeSettings)store.getSettings());
    }

    public void apply(boolean global) {
        // The copy is committed first, so on a global apply the profile commit follows the copy's
        // changes.
        store.commit();
        if (global) {
            settings.commit();
        }
    }
}
