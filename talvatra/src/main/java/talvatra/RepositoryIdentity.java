package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 *  This class holds global identification information of a repository.
 */
public final class RepositoryIdentity
{
  public static RepositoryIdentity create(RepositoryLocation url, String uuid)
  {
    Preconditions.checkNotNull(url);
    Preconditions.checkNotNull((Object)uuid);

    return new RepositoryIdentity(url, uuid);
  }

  public static RepositoryIdentity withPort(RepositoryIdentity existing, int port)
  {
    Preconditions.checkNotNull(existing);
    // The new port is applied before the constructor normalizes it, so passing the protocol's
    // default port yields a URL without an explicit port.
    return new RepositoryIdentity(RepositoryIdentity.urlWithPort(existing.url, port), existing.uuid);
  }

  public static RepositoryIdentity withoutUuid(RepositoryLocation url)
  {
    Preconditions.checkNotNull(url);

    return new RepositoryIdentity(url, null);
  }



  public static RepositoryLocation urlWithPort(RepositoryLocation original, int newPort)
  {
    try
    {
      SVNURL svnUrl = original.toSvnUrl();
      // The final false argument tells SVNURL.create that the path is not URI-encoded.
      return RepositoryLocation.fromSvnUrl(SVNURL.create(svnUrl.getProtocol(), svnUrl.getUserInfo(), svnUrl.getHost(), newPort, svnUrl.getPath(), false));
    }
    catch (SVNException e)
    {
      throw new UnexpectedStateException(e);
    }
  }


  private final RepositoryLocation url;
  private final String            uuid;

  private RepositoryIdentity(RepositoryLocation url, String uuid)
  {
    SVNURL svnUrl = url.toSvnUrl();

    int explicitPort = svnUrl.getPort();
    if (explicitPort == SVNURL.getDefaultPortNumber(svnUrl.getProtocol()))
    {
      // -1 asks SVNURL.create for the protocol's default port, so explicit and implicit default
      // ports end up in the same form.
      explicitPort = -1;
    }

    try
    {
      this.url = RepositoryLocation.fromSvnUrl(SVNURL.create(svnUrl.getProtocol(),svnUrl.getUserInfo(),svnUrl.getHost(),explicitPort, svnUrl.getPath(), false));
    }
    catch (SVNException e)
    {
      throw new UnexpectedStateException(e);
    }

    this.uuid = uuid;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof RepositoryIdentity))
    {
      return false;
    }

    RepositoryIdentity otherIdentity = (RepositoryIdentity)other;
    return CompareUtils.equalsNullSafe(url, otherIdentity.url) &&
           CompareUtils.equalsNullSafe((Object)uuid, (Object)otherIdentity.uuid);
  }

  @Override
  public int hashCode()
  {
    return url.hashCode();
  }

  public RepositoryLocation getUrl()
  {
    return url;
  }

  public boolean isUuidUnknown()
  {
    return uuid == null;
  }
}
