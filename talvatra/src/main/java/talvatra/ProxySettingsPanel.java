package talvatra;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * Copies the table contents into the ProxyList whenever the table selection notifies this panel.
 */
public final class ProxySettingsPanel implements Refreshable2 {
    private final ProxyTableController panel;
    private ProxyList proxies;

    public ProxySettingsPanel(ValueSource context) {
        this.panel = new ProxyTableController(context);
        this.panel.getSelection().addListener(this);
    }

    public void refresh() {
        // Before initialize has been called, there is no list to write to.
        if (null == proxies)
            return;
        proxies.setProxies(panel.getProxies());
    }

    public JComponent getComponent() {
        return panel.buildComponent();
    }

    /**
     * Must run before refresh has any effect, and it sets the secret store the edit dialogs need.
     */
    public void initialize(ProxyList proxies, Collection usedByProfiles, ValueStore secretStore) {
        this.proxies = proxies;
        this.panel.setContents(proxies.getProxies(), usedByProfiles, secretStore);
    }

    public void reset() {
        this.panel.releaseResources();
    }
}
