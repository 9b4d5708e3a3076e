/*
 * Builds an svn connection from an external tunnel command. open first expands the command from
 * the tunnel definition and the repository URL, looking up the stored username and ssh credentials
 * along the way. It then starts the process, wraps its streams for the debug log, drains its error
 * stream on a background thread, and reports to the authentication manager whether the credentials
 * worked. close flushes and closes both streams, destroys the process and clears the fields. The
 * connection state lives in input, output and process, and a non-null input means connected.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryImpl;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Establishes and handles an ssh tunnel connection. The tunnel command runs as an external process
 * whose standard streams carry the svn protocol.
 */
public final class SshTunnelConnector implements ISVNConnector {
  /**
   * Shared with StreamDrainer, which logs the tunnel's error output here.
   */
  final static Logger2 LOG = LoggerFactory2.getLogger("talvatra.ssh-tunnel");

  //
  // command keywords
  //
  public static final PropertyKey HOST_OPTION = new PropertyKey("host", "Host");
  public static final PropertyKey PORT_OPTION = new PropertyKey("port", "Port");
  public static final PropertyKey USER_OPTION = new PropertyKey("user", "SSH Login Name");
  public static final PropertyKey SVNSERVE_OPTION = new PropertyKey("svnserve", "'svnserve' Start Command");

  /**
   * Fills a variable map with host, port as text, the quoted user and the svnserve command, then
   * expands the format with it. A ParseException from the expansion is passed on.
   */
  public static String buildTunnelCommand(String format, String host, int port, String user, String command) throws ParseException {
    Map variables = new HashMap();
    HOST_OPTION.putInto(host, variables);
    PORT_OPTION.putInto(String.valueOf(port), variables);
    USER_OPTION.putInto(Strings.quote(user), variables);
    SVNSERVE_OPTION.putInto(command, variables);

    return TunnelTemplate.expand(format, variables);
  }

  private final TunnelDefinition settings;
  /**
   * Set by the fetch methods during buildCommand, then reported back by acknowledgeAuthentication;
   * without an authentication manager they keep their earlier values.
   */
  private SVNAuthentication userAuth;
  private SVNAuthentication sshAuth;
  /**
   * These fields are non-null only between a successful start and close.
   */
  private OutputStream output;
  private InputStream input;
  private Process process;

  public SshTunnelConnector(TunnelDefinition settings) {
    this.settings = settings;
  }

  public synchronized void open(SVNRepositoryImpl repository) throws SVNException {
    StringBuffer command = new StringBuffer();

    command.append(settings.getCommand());
    command.append(" ");
    // buildCommand runs outside the try, so its errors skip acknowledgement; the command is the
    // definition's command, a space, and the expanded parameters.
    command.append(buildCommand(repository, settings.getParameters()));
    try {
      startProcess(repository, command.toString());
      acknowledgeAuthentication(repository, repository.getLocation(), null);
    } catch (SVNException ex) {
      // A start failure reports the looked-up credentials as failed before rethrowing.
      acknowledgeAuthentication(repository, repository.getLocation(), ex.getErrorMessage());
      throw ex;
    }
  }

  /**
   * A failed open is final: the error is passed on unchanged, with no retry.
   */
  public void handleExceptionOnOpen(SVNRepositoryImpl repository, SVNException exception) throws SVNException {
    throw exception;
  }

  public InputStream getInputStream() {
    return input;
  }

  public OutputStream getOutputStream() {
    return output;
  }

  public boolean isConnected(SVNRepositoryImpl repository) {
    return input != null;
  }

  /**
   * Does nothing without a process. Each stream is flushed to the debug log and closed before the
   * process is destroyed. Clearing the fields makes isConnected false and turns a repeated close
   * into a no-op.
   */
  public void close(SVNRepositoryImpl repository) throws SVNException {
    if (process != null) {
      if (input != null) {
        repository.getDebugLog().flushStream(input);
        SVNFileUtil.closeFile(input);
      }
      if (output != null) {
        repository.getDebugLog().flushStream(output);
        SVNFileUtil.closeFile(output);
      }
      process.destroy();
      input = null;
      output = null;
      process = null;
    }
  }

  public boolean isStale() {
    return false;
  }

  private void startProcess(SVNRepositoryImpl repository, String command) throws SVNException {
    try {
      // Runtime.exec with one string splits it on whitespace into program and arguments.
      process = Runtime.getRuntime().exec(command);
      input = repository.getDebugLog().createLogStream(SVNLogType.NETWORK, process.getInputStream());
      output = repository.getDebugLog().createLogStream(SVNLogType.NETWORK, process.getOutputStream());

      // show what went wrong when we couldn't connect
      InputStream errorStream = process.getErrorStream();
      // Reading the error stream on its own thread keeps the process from blocking on a full pipe.
      new StreamDrainer(errorStream).start();
    } catch (IOException e) {
      try {
        // Releases whatever was opened; a close error is dropped, so SVNErrorManager.error throws
        // an EXTERNAL_PROGRAM SVNException carrying the IOException.
        close(repository);
      } catch (SVNException ignore) {
      }
      SVNErrorManager.error(
          SVNErrorMessage.create(
              SVNErrorCode.EXTERNAL_PROGRAM,
              "Cannot create tunnel: ''{0}''",
              e.getMessage()
          ),
          e,
          SVNLogType.NETWORK
      );
    }
  }

  /**
   * Reports each credential that was looked up, as success when errorMessage is null and as
   * failure otherwise, keyed by the URL's host; a kind never looked up is skipped.
   */
  private void acknowledgeAuthentication(SVNRepositoryImpl repository, SVNURL url, SVNErrorMessage errorMessage) throws SVNException {
    if (userAuth != null) {
      repository.getAuthenticationManager().acknowledgeAuthentication(
          errorMessage == null,
          ISVNAuthenticationManager.USERNAME,
          url.getHost(),
          errorMessage,
          userAuth
      );
    }

    if (sshAuth != null) {
      repository.getAuthenticationManager().acknowledgeAuthentication(
          errorMessage == null,
          ISVNAuthenticationManager.SSH,
          url.getHost(),
          errorMessage,
          sshAuth
      );
    }
  }

  /**
   * Derives host, port, ssh login and svnserve command from the repository URL and its
   * authentication manager, and sets the repository's external user name. It then expands
   * tunnelScript with these values.
   */
  private String buildCommand(SVNRepository repository, String tunnelScript) throws SVNException {
    SVNURL url = repository.getLocation();

    // 1. Host
    String host = url.getHost();
    // A null host, or one starting with a dash, is refused with ClientException before any command
    // is built.
    if (host == null || host.startsWith("-")) {
      throw new ClientException("Invalid host name: " + host);
    }

    // 2. Port
    int port = url.getPort();

    // 3. ssh user name
    String userName = fetchSshUserName(url, repository.getAuthenticationManager());
    if (userName == null) {
      userName = url.getUserInfo();   // fall back to repository user
    }

    // 4. svnserver command
    //
    //   svnserve -t [--tunnel-user username]
    //
    StringBuffer svnServeCmd = new StringBuffer();
    // Example: with a stored tunnel user u1, this becomes svnserve -t --tunnel-user followed by u1
    // as quoted by Strings.quote.
    svnServeCmd.append("svnserve -t");

    // 5. tunnel user (--tunnel-user username)
    String tunnelUser = fetchUserName(url, repository.getAuthenticationManager());
    // Afterwards the external user name is set to empty when the tunnel user is missing, empty or
    // equal to the ssh login, and to the tunnel user otherwise: ssh login u2 with tunnel user u1
    // gives u1.
    if (tunnelUser != null) {
      svnServeCmd.append(" --tunnel-user");
      svnServeCmd.append(" ");
      svnServeCmd.append(Strings.quote(tunnelUser));
    }

    // sometimes the ssh user name and the tunnel user will be different
    // on such a repository there must be no 'anon-acess = none' entry in the svnserve.conf!
    if (tunnelUser == null || "".equals(tunnelUser) || tunnelUser.equals(userName)) {
      ((SVNRepositoryImpl) repository).setExternalUserName("");
    } else {
      ((SVNRepositoryImpl) repository).setExternalUserName(tunnelUser);
    }

    String command;
    try {
      command = buildTunnelCommand(tunnelScript, host, port, userName, svnServeCmd.toString());
    } catch (ParseException e) {
      // Template errors are rethrown as ClientException carrying the parser's message.
      throw new ClientException("Tunnel definition could not be parse: " + e.getMessage());
    }
    
    return command;
  }

  /**
   * Without an authentication manager this returns null and leaves userAuth unchanged; otherwise
   * it stores the first USERNAME credential for the host.
   */
  private String fetchUserName(SVNURL url, ISVNAuthenticationManager authManager) throws SVNException {
    if (authManager == null) {
      return null;
    }
    userAuth = authManager.getFirstAuthentication(ISVNAuthenticationManager.USERNAME, url.getHost(), url);
    // repeat the saved information
    return userAuth != null ? userAuth.getUserName() : null;
  }

  /**
   * Same as fetchUserName, but for the SSH credential kind, stored in sshAuth.
   */
  private String fetchSshUserName(SVNURL url, ISVNAuthenticationManager authManager) throws SVNException {
    if (authManager == null) {
      return null;
    }
    sshAuth = authManager.getFirstAuthentication(ISVNAuthenticationManager.SSH, url.getHost(), url);
    // repeat the saved information
    return sshAuth != null ? sshAuth.getUserName() : null;
  }
}
