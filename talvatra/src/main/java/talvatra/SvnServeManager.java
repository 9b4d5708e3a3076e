/*
 * Starts, shares and stops local svnserve daemons, keyed by port. On the first acquireConnection
 * for a port, a temporary svnserve on a free port is used to read the repository's root and UUID.
 * The manager then either reuses a server already answering on the target port or starts its own.
 * Each acquire locks the entry, and each release unlocks it and wakes waiters, which stopSvnServe
 * and stopAll may wait on. All shared state changes under the processesByPort monitor.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

public final class SvnServeManager
{
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.svnserve");
  /**
   * The setting is in seconds, 3 by default, and is converted to milliseconds for
   * TimeoutAuthenticationManager, so the default is 3000.
   */
  static final int timeoutMillis = Config.getInteger("talvatra.svnserve.timeout", new Integer(3)).intValue() * 1000;
  /**
   * startProcess retries this many times after its first attempt, one second apart, so the default
   * 5 means up to 6 connection attempts.
   */
  private static final int connectRetries = Config.getInteger("talvatra.svnserve.connectRetries", new Integer(5));

  /**
   * Maps an Integer port to its SvnServeEntry; this map is also the monitor for locking and
   * wait/notify across all state here.
   */
  private final Map processesByPort = new HashMap();
  /**
   * Identities already checked against a port that had an entry, so later acquires of a matching
   * URL skip that inspection.
   */
  private final Set lockedIdentities = new HashSet();
  /**
   * Ports where the unknown-UUID warning was already raised; the next acquire on such a port goes
   * past the warning to the equality check.
   */
  private final Set warnedPorts = new HashSet();

  private final SvnExecutableSettings settings;
  private final ActionContext2 processTracker;

  public SvnServeManager(SvnExecutableSettings settings, ActionContext2 processTracker)
  {
    this.settings = settings;
    this.processTracker = processTracker;

    Runtime.getRuntime().addShutdownHook(new SvnServeShutdownHook(this));
  }

  /**
   *  Stops an svnserve running at the location's port, then acquires and releases a connection,
   *  which starts svnserve again if needed.
   */
  public void runWithSvnServe(File repositoryDirectory, boolean runSafeMode, RepositoryLocation location)
  {
    // The stop waits for current users only when runSafeMode is true; the acquire then finds no
    // entry, so it inspects and starts svnserve anew, and the release drops the lock while leaving
    // the process running.
    stopSvnServe(location.toSvnUrl().getPort(), runSafeMode);

    acquireConnection(repositoryDirectory, location);

    releaseConnection(location.toSvnUrl().getPort());
  }

  /**
   *  Stops svnserve on the given port if there is one running. If the <code>asSoonAsPossible</code> flag
   *  is set to <code>true</code> the process is only stopped after it is no longer in use.
   */
  public void stopSvnServe(int port, final boolean asSoonAsPossible)
  {
    synchronized (processesByPort)
    {
      SvnServeEntry entry = (SvnServeEntry)processesByPort.get(new Integer(port));
      if (entry == null)
      {
        return;
      }

      stopEntry(entry, asSoonAsPossible);
    }
  }

  /**
   *  Acquires a connection to the svnserve instance at the given port. If there is no svnserve instance
   *  running an instance is started automatically.
   *
   */
  public void acquireConnection(File repositoryDirectory, RepositoryLocation location)
  {
    int port = location.toSvnUrl().getPort();

    log.debug("Begin connection at " + port + " for " + repositoryDirectory);
    synchronized (processesByPort)
    {
      SvnServeEntry entry = (SvnServeEntry)processesByPort.get(new Integer(port));
      if (entry == null)
      {
        // If createEntry throws, no entry is stored and nothing is locked.
        entry = createEntry(port, repositoryDirectory, location);
        processesByPort.put(new Integer(port), entry);
      }
      else
      {
        // inspect the repository for this location only once
        RepositoryIdentity existingIdentity = findIdentity(lockedIdentities, location);
        if (existingIdentity == null)
        {
          // A temporary svnserve is started on a free port even though an entry exists, and this
          // may throw ClientException before any lock is taken.
          RepositoryIdentity identity = startAndInspect(settings.getSvnserveExecutable(), repositoryDirectory, location);

          // check whether an svnserve using this port but with a different repository URL is already running
          RepositoryIdentity inspectIdentity = inspectRepository(location);
          // A mismatch is reported only when both UUIDs are known; a null or unknown-UUID result
          // from the running daemon lets the acquire go on.
          if (!identity.isUuidUnknown() && inspectIdentity != null && !inspectIdentity.isUuidUnknown() && !identity.equals(inspectIdentity))
          {
            throw new ClientException("The svnserve-process running at port " + port + " serves a different repository.");
          }
          lockedIdentities.add(identity);
        }
      }

      // Each successful acquire increments the count, and the caller must later call
      // releaseConnection once with the same port.
      entry.lock();
      log.debug("  ... entry " + ActionNames.toDebugString(entry) + " locked.");
    }
  }

  public void releaseConnection(int port)
  {
    log.debug("Finish connection at " + port);
    synchronized (processesByPort)
    {
      SvnServeEntry entry = (SvnServeEntry)processesByPort.get(new Integer(port));
      // Releasing a port that has no entry fails here, for example after stopSvnServe removed the
      // entry with asSoonAsPossible false while it was still locked.
      Preconditions.checkNotNull(entry);

      entry.unlock();
      processesByPort.notifyAll();
      log.debug("  ... entry " + ActionNames.toDebugString(entry) + " unlocked.");
    }
  }

  final void stopAll()
  {
    synchronized (processesByPort)
    {
      Collection ports = new HashSet(processesByPort.keySet());
      for (Iterator i = ports.iterator(); i.hasNext();)
      {
        SvnServeEntry entry = (SvnServeEntry)processesByPort.get(i.next());
        stopEntry(entry, true);
      }
    }
  }

  private SvnServeEntry createEntry(int port, File repositoryDirectory, RepositoryLocation location)
  {
    File svnserve = settings.getSvnserveExecutable();
    if (svnserve == null)
    {
      throw new ClientException("No 'svnserve'-executable specified for automatic startup.");
    }

    // inspect the repository using a temporary svnserve on a free port
    RepositoryIdentity identity = startAndInspect(svnserve, repositoryDirectory, location);
    Preconditions.checkNotNull(identity);
    
    // check whether an svnserve using this port but with a different repository URL is already running
    RepositoryIdentity inspectIdentity = inspectRepository(location);
    if (inspectIdentity != null)
    {
      // The first time an unknown UUID is seen on a port, the acquire fails with this warning;
      // later acquires go on to the equality check below.
      if (inspectIdentity.isUuidUnknown() && !warnedPorts.contains(new Integer(port)))
      {
        warnedPorts.add(new Integer(port));
        throw new ClientException("There is already another svnserve-process running at port " + port + ", but its UUID can't be determined. " +
                                  "This may be OK but and just mean that there is no anonymous READ-access. But if you should have troubles " +
                                  "with subsequent SVN operations then consider to shut down this svnserve.");
      }
      
      if (!inspectIdentity.equals(identity))
      {
        throw new ClientException("There is already another svnserve-process running at port " + port + ", but it serves a different repository.");
      }

      log.info("Found running svnserve at " + port + " for " + repositoryDirectory);
      // A null process marks a daemon this code did not start, so stopEntry only removes its entry
      // and never destroys it.
      return new SvnServeEntry(port, null);
    }

    Process process = startProcess(svnserve, repositoryDirectory, port, location);

    return new SvnServeEntry(port, process);
  }

  private void stopEntry(SvnServeEntry entry, boolean asSoonAsPossible)
  {
    log.info("Stopping svnserve at " + entry.getPort() + " (force=" + asSoonAsPossible + ")");
    Preconditions.checkNotNull(entry);

    synchronized (processesByPort)
    {
      if (asSoonAsPossible)
      {
        // Waits until all locks are released; releaseConnection calls notifyAll on the same
        // monitor after each unlock.
        while (entry.isLocked())
        {
          log.info("Waiting for locked entry at " + entry.getPort() + " (entry is " + ActionNames.toDebugString(entry) + ")");
          Sleeper.waitOn(processesByPort);
        }
      }
      Process process = entry.getProcess();
      if (process != null)
      {
        // The process is destroyed after a one-second pause and followed by a half-second pause,
        // all while the monitor is held, so other acquires and releases are blocked for at least
        // 1.5 seconds.
        Sleeper.sleep(1.0);
        process.destroy();

        Sleeper.sleep(0.5);
      }

      processesByPort.remove(new Integer(entry.getPort()));
    }
  }

  private RepositoryIdentity startAndInspect(File svnserve, File repositoryDir, RepositoryLocation location)
  {
    // The scan starts at 3690, the standard svnserve port, so the temporary daemon gets the first
    // free port from there upward.
    int port = findFreePort(3690);
    Process process = startProcess(svnserve, repositoryDir, port, location);

    try
    {
      RepositoryLocation portLocation = RepositoryIdentity.urlWithPort(location, port);
      RepositoryIdentity identity = inspectRepository(portLocation);
      if (identity == null)
      {
        throw new ClientException("Can't determine root/UUID for " + port + " for " + location + " at " + repositoryDir +
                                  ". Probably access restricted.");
      }

      // The identity carries the caller's original port, so it can be compared with one read from
      // the real target port.
      return RepositoryIdentity.withPort(identity, location.toSvnUrl().getPort());
    }
    finally
    {
      process.destroy();
    }
  }

  private static RepositoryIdentity inspectRepository(RepositoryLocation location)
  {
    SVNRepository repository = SvnServeManager.openRepository(location);
    try
    {
  
      try
      {
          
        return RepositoryIdentity.create(RepositoryLocation.fromSvnUrl(repository.getRepositoryRoot(true)),
                                         repository.getRepositoryUUID(true));
      }
      catch (SVNAuthenticationException e)
      {
        // without anonymous read access the UUID can't be determined
        return RepositoryIdentity.withoutUuid(location);
      }
      catch (SVNException ignore)
      {
        // ignore
      }
      
      // Any other SVN failure, such as nothing listening on the port, returns null, which callers
      // treat as no server running.
      return null;
    }
    finally
    {
      repository.closeSession();
    }
  }

  private static SVNRepository openRepository(RepositoryLocation location)
  {
    SVNRepository repository;
    try
    {
      repository = SVNRepositoryFactory.create(location.toSvnUrl());
    }
    catch (SVNException e)
    {
      throw new ClientException(e);
    }

    // the authentication manager provides the connect and read timeouts
    repository.setAuthenticationManager(new TimeoutAuthenticationManager(null, null));
    
    return repository;
  }

  private static int findFreePort(int start)
  {
    // Probes ports upward from start to 65534 by opening and closing a server socket; another
    // process can still take the port before svnserve binds to it.
    for (int i = start; i < 65535; i++)
    {
      try
      {
        new ServerSocket(i).close();
        return i;
      }
      catch (IOException ignore)
      {
        // ignore
      }
    }

    throw new ClientException("Can't find free local port");
  }

  private Process startProcess(final File svnserve, File repositoryDir, int port, RepositoryLocation location)
  {
    log.info("Starting svnserve '" + svnserve + "' at " + port + " for " + repositoryDir);

    Process process;
    try
    {
      String[] cmdarray = new String[]{svnserve.getAbsolutePath(), "-d", "--listen-port", String.valueOf(port), "--listen-host", "127.0.0.1", "-r", repositoryDir.getAbsolutePath()};

      process = Runtime.getRuntime().exec(cmdarray, null, null);
    }
    catch (IOException e)
    {
      throw new ClientException(e);
    }
    catch (IllegalArgumentException e)
    {
      throw new ClientException(e);
    }

    ProcessStreamPump.pump(process, processTracker);

    RepositoryLocation targetLocation = RepositoryIdentity.urlWithPort(location, port);

    SVNException exception = null;
    // The loop runs connectRetries + 1 times, and either a successful test or an authentication
    // error returns the running process at once.
    for (int i = 0; i <= connectRetries; i++)
    {
      if (i > 0)
      {
        log.info("Connection failed, trying again");
        Sleeper.sleep(1.0);
      }

      SVNRepository repository = openRepository(targetLocation);
      try
      {
        repository.testConnection();
        return process;
      }
      catch (SVNAuthenticationException e)
      {
        // an authentication failure still means that svnserve is reachable
        return process;
      }
      catch (SVNException e)
      {
        exception = e;

        // goes to the finally block
        continue;
      }
      finally
      {
        repository.closeSession();
      }
    }

    // If all attempts fail, the process is destroyed and the last SVNException becomes the cause
    // of the thrown exception.
    process.destroy();

    throw new ClientException("Can't connect to freshly started svnserve process at port " + port + ".", exception);
  }

  private static RepositoryIdentity findIdentity(Set identities, RepositoryLocation url)
  {
    for (Iterator i = identities.iterator(); i.hasNext();)
    {
      RepositoryIdentity identity = (RepositoryIdentity)i.next();
      if (identity.getUrl().matches(url))
      {
        return identity;
      }
    }

    return null;
  }
}
