package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The set collapses equal entries. getProxies returns a read-only view that follows later changes,
 * and setProxies replaces the whole content.
 */
public final class ProxyList implements Persistable {
    private final Set proxies;

    public ProxyList() {
        this.proxies = new HashSet();
    }

    public Set getProxies() {
        return Collections.unmodifiableSet(this.proxies);
    }

    public void setProxies(Collection proxies) {
        this.proxies.clear();
        this.proxies.addAll(proxies);
    }

    public void writeTo(StateWriter writer) {
        writer.writeCollection("proxies", proxies);
    }

    public void readFrom(StateReader reader) {
        reader.readCollection("proxies", proxies);
    }
}
