/*
 * Builds a location chooser for a form from shared context. When the config's executor reports
 * that it is not enabled, it returns a plain PathChooserPanel with a fresh field group and without
 * the message or history options. Otherwise it returns the full LocationChooserPanel with trunk,
 * branch and tag selection. Both get the same browser model, config and label group.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

public class LocationChooserFactory {

    private final ViewContext config;
    private final BrowserContext historyProvider;
    private final ValueSource browserModel;

    public LocationChooserFactory(ViewContext config, BrowserContext historyProvider, ValueSource browserModel) {
        this.config = config;
        this.historyProvider = historyProvider;
        this.browserModel = browserModel;
    }

    /**
     * message and showHistoryBox only take effect in the LocationChooserPanel branch.
     */
    public LocationChooser createChooser(String label, String message, TableGridGroup labelGroup, TableGridGroup fieldGroup, boolean showRevision, boolean showHistoryBox) {
        Validatable executor = config.getExecutor();

        if (!executor.isEnabled()) {
            return new PathChooserPanel(label, browserModel, config, labelGroup, new TableGridGroup(), showRevision);
        } else {
            return new LocationChooserPanel(label, message, config, historyProvider, browserModel,
                    labelGroup, fieldGroup, showRevision, showHistoryBox);
        }
    }
}
