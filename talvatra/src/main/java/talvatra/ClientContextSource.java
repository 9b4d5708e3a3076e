package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;

/**
 * The parts a client provider is made of, so another provider can be made from them.
 */
public interface ClientContextSource {

  ClientOptions getOptions();

  SvnAuthTunnelProvider getConfig();

  ISVNDebugLog getDebugLog();

  LocationListener getListener();
}
