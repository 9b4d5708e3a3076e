/*
 * Joins SVNKit's authentication manager and tunnel provider into one type.
 */
package talvatra;

import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.ISVNTunnelProvider;

public interface SvnAuthTunnelProvider extends ISVNAuthenticationManager, ISVNTunnelProvider
{
}
