/*
 * Basic SVNKit authentication manager that returns SvnServeManager.timeoutMillis, 3000 by default,
 * as both the connect and read timeouts of every repository it is set on.
 */
package talvatra;

import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;

final class TimeoutAuthenticationManager extends BasicAuthenticationManager
{
  TimeoutAuthenticationManager(String userName, String privateKeyOrPassword)
  {
    super(userName, privateKeyOrPassword);
  }

  public int getReadTimeout(SVNRepository repository)
  {
    return SvnServeManager.timeoutMillis;
  }

  public int getConnectTimeout(SVNRepository repository)
  {
    return SvnServeManager.timeoutMillis;
  }
}
