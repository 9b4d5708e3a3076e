/*
 * Turns location additions and removals into svnserve connection acquires and releases, but only
 * for locations whose profile is an SvnProfile with auto-start on; all other locations are
 * ignored. The profile's own URL and port are used, not the passed URL, so each add must be
 * matched by one remove to keep the manager's lock count balanced.
 */
package talvatra;

import java.io.File;

public final class SvnServeSessionListener implements LocationListener
{
  private final RepositoryProfiles sessions;
  private final SvnServeManager svnServeManager;

  public SvnServeSessionListener(RepositoryProfiles sessions, SvnServeManager svnServeManager)
  {
    this.sessions = sessions;
    this.svnServeManager = svnServeManager;
  }

  public void onAdded(RepositoryLocation url)
  {
    SvnProfile session = findSvnServeSession(sessions, url);
    if (session == null)
    {
      return;
    }

    svnServeManager.acquireConnection(session.getSvnserveSettings().getRepositoryDirectory(), session.getSvnUrl());
  }

  public void onRemoved(RepositoryLocation url)
  {
    SvnProfile session = findSvnServeSession(sessions, url);
    if (session == null)
    {
      return;
    }

    svnServeManager.releaseConnection(session.getSvnUrl().toSvnUrl().getPort());
  }

  private static SvnProfile findSvnServeSession(RepositoryProfiles profiles, RepositoryLocation url)
  {
    RepositoryProfile session = profiles.findProfileByUrl(url);
    if (!(session instanceof SvnProfile))
    {
      return null;
    }

    SvnProfile svnSession = (SvnProfile)session;
    if (!svnSession.getSvnserveSettings().isAutoStart())
    {
      return null;
    }

    return svnSession;
  }
}
