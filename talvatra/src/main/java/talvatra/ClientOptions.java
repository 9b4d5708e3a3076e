package talvatra;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.wc.ISVNAddParameters;

/**
 * The SVNKit options the program's clients run with: the user's Subversion configuration (read
 * only), and the authentication manager of the session, which also opens the tunnels of svn+ssh
 * URLs. Options are valid once an authentication manager is set. New working copies are made in
 * the 1.6 format that the status scanner reads.
 */
public final class ClientOptions extends DefaultSVNOptions {

  static {
    // The program's status scanner reads working copies in the Subversion 1.6 format, so its
    // clients make new working copies in that format unless the property says otherwise.
    if (System.getProperty("svnkit.wc.17") == null) {
      System.setProperty("svnkit.wc.17", "false");
    }
  }

  private SvnAuthTunnelProvider authenticationManager;
  private ISVNAddParameters.Action addAction = ISVNAddParameters.REPORT_ERROR;
  // The project's working-copy settings (ProjectSettings.applyTo); null: the option is off.
  private boolean keepMergeInputFiles = true;
  private String[] globalIgnores;
  private List binaryPatterns;
  private String[] conflictExtensions;
  private String eolStyle;
  private String nativeEolSeparator;
  private boolean needsLock;
  private String keywordSubstitution;

  private ClientOptions() {
    super(null, true);
  }

  public static ClientOptions create() {
    return new ClientOptions();
  }

  public static ClientOptions defaults() {
    return create();
  }

  public static ClientOptions getDefault() {
    return create();
  }

  public boolean isValid() {
    return authenticationManager != null;
  }

  public void setAuthenticationManager(SvnAuthTunnelProvider manager) {
    this.authenticationManager = manager;
  }

  public void setAuthManager(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  public void setAuthenticationProvider(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  public void setTask(SvnAuthTunnelProvider manager) {
    setAuthenticationManager(manager);
  }

  /** What an add does with a file whose line endings are inconsistent. */
  public ISVNAddParameters.Action getAddAction() {
    return addAction;
  }

  @Override
  public ISVNConnector createTunnelConnector(SVNURL url) {
    return authenticationManager != null ? authenticationManager.createTunnelConnector(url) : super.createTunnelConnector(url);
  }

  public void setUseAutoProps(boolean useAutoProps) {
    setUseAutoProperties(useAutoProps);
  }

  public void setKeepMergeInputFiles(boolean keepMergeInputFiles) {
    this.keepMergeInputFiles = keepMergeInputFiles;
  }

  public boolean isKeepMergeInputFiles() {
    return keepMergeInputFiles;
  }

  /**
   * With useConfigIgnores the global ignores of the SVN 'config' file apply; otherwise the given
   * patterns, or none when they are null.
   */
  public void setGlobalIgnores(boolean useConfigIgnores, PatternList patterns) {
    if (useConfigIgnores) {
      globalIgnores = null;
    } else {
      globalIgnores = patterns != null ? (String[]) patterns.getPatterns().toArray(new String[0]) : new String[0];
    }
  }

  @Override
  public String[] getIgnorePatterns() {
    return globalIgnores != null ? globalIgnores.clone() : super.getIgnorePatterns();
  }

  /** Name patterns of files that are added as binary; null: none. */
  public void setBinaryPatterns(List patterns) {
    this.binaryPatterns = patterns;
  }

  /** Extensions of the conflict files; null: those of the SVN 'config' file. */
  public void setConflictExtensions(List extensions) {
    this.conflictExtensions = extensions != null ? (String[]) extensions.toArray(new String[0]) : null;
  }

  @Override
  public String[] getPreservedConflictFileExtensions() {
    return conflictExtensions != null ? conflictExtensions : super.getPreservedConflictFileExtensions();
  }

  /** The svn:eol-style value that added text files get; null: none. */
  public void setEolStyle(String eolStyle) {
    this.eolStyle = eolStyle;
  }

  /** The line separator that 'native' stands for; null: the platform's. */
  public void setNativeEolSeparator(String separator) {
    this.nativeEolSeparator = separator;
  }

  @Override
  public byte[] getNativeEOL() {
    return nativeEolSeparator != null ? nativeEolSeparator.getBytes(StandardCharsets.US_ASCII) : super.getNativeEOL();
  }

  public void setNeedsLock(boolean needsLock) {
    this.needsLock = needsLock;
  }

  public void setEolInconsistentAction(ISVNAddParameters.Action action) {
    this.addAction = action;
  }

  /** The svn:keywords value that added text files get; null: none. */
  public void setKeywordSubstitution(String keywords) {
    this.keywordSubstitution = keywords;
  }

  /**
   * The auto-props of the SVN 'config' file (when they are on), then the project's: a file that
   * matches a binary pattern is added as application/octet-stream, any other without a MIME type
   * gets the EOL style and keywords; needs-lock is set on every added file.
   */
  @Override
  public Map applyAutoProperties(File file, Map target) {
    final Map properties = super.applyAutoProperties(file, target);
    boolean binary = false;
    if (binaryPatterns != null) {
      for (Iterator it = binaryPatterns.iterator(); it.hasNext() && !binary;) {
        binary = new WildcardPattern((String) it.next()).matches(file.getName());
      }
    }
    if (binary) {
      properties.put("svn:mime-type", "application/octet-stream");
    } else if (!properties.containsKey("svn:mime-type")) {
      if (eolStyle != null && !properties.containsKey("svn:eol-style")) {
        properties.put("svn:eol-style", eolStyle);
      }
      if (keywordSubstitution != null && !properties.containsKey("svn:keywords")) {
        properties.put("svn:keywords", keywordSubstitution);
      }
    }
    if (needsLock) {
      properties.put("svn:needs-lock", "*");
    }
    return properties;
  }
}
