/*
 * Keeps the set of tunnel definitions, hands it out read-only and persists it under the key
 * tunnels; setTunnels replaces the whole content.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent set of tunnel definitions.
 *
 *
 */
public final class TunnelListSettings implements Persistable
{
  private final Set tunnels = new HashSet();

  public TunnelListSettings()
  {
  }

  public Set getTunnels()
  {
    // The returned view reflects later changes made by setTunnels or readFrom.
    return Collections.unmodifiableSet(tunnels);
  }

  public void setTunnels(Collection values)
  {
    tunnels.clear();

    tunnels.addAll(values);
  }

  public void writeTo(StateWriter w)
  {
    w.writeSet("tunnels", tunnels);
  }

  public void readFrom(StateReader r)
  {
    r.readSet("tunnels", tunnels);
  }
}
