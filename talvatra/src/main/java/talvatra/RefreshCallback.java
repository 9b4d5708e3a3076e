/*
 * Callback that reports pending work and receives refreshed and failure maps.
 */
package talvatra;

import java.util.Map;

public interface RefreshCallback
{
    public abstract boolean isPending();

    public abstract void apply(Map refreshed, Map failures);
}
