package talvatra;

import java.util.Iterator;
import java.util.Set;

class ProxyDeleteAction extends RemoveAction3 {
    final ValueSource context;
    final ProxyTableController panel;

    ProxyDeleteAction(ProxyTableController panel, TableSelection selection, ActionPanelBase provider, ValueSource context) {
        super(selection, provider);
        this.panel = panel;
        this.context = context;
    }

    /**
     * The whole removal is refused if any selected proxy is used by a repository profile. Only the
     * first such profile is reported.
     */
    @Override
    protected void removeItems(TableSelection selection) {
        // Argument 0 must not be null.
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        Set selectedProxies = selection.getSelectedItems();

        for (Iterator iterator = this.panel.profiles.iterator(); iterator.hasNext();) {
            RepositoryProfile profile = (RepositoryProfile) iterator.next();
            if (profile instanceof ProxyAwareProfile) {
                ProxyAwareProfile proxyAware = (ProxyAwareProfile) profile;
                ProxyConfiguration proxy = proxyAware.getProxy();
                if (selectedProxies.contains(proxy)) {
                    Dialogs.showNotice("Delete Proxy", "Could not delete proxy " + proxy.getName() + ".", "This proxy is used by the repository profile " + proxyAware.getName() + ".", this.context);
                    return;
                }
            }
        }

        super.removeItems(selection);
    }

    @Override
    protected void deleteProxy(Condition condition) {
        this.removeItems((TableSelection)condition);
    }
}
