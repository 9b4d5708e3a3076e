/*
 * Creates a local Subversion repository in a background task and registers it as a saved profile.
 * performTask runs svnadmin create and treats any error output or a missing conf/svnserve.conf as
 * failure. It then edits conf/passwd to add the user and conf/svnserve.conf to enable access; a
 * failed edit only shows an error dialog. Next it finds or creates a profile for host localhost
 * and path /, stores the credentials on it and passes it to RepositoryCreatedHandler on the event
 * thread. Both file edits write a temp file in the same directory and replace the original only
 * when every expected change was made.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

final class RepositoryCreator implements Callback {
  private final ValueSource context;
  private final RepositoryProfiles repositories;
  private final ActionContext2 actionContext;
  /**
   * Read by RepositoryCreatedHandler, which copies the directory and profile into this wizard
   * state.
   */
  final RepositoryCreationState state;
  final File repositoryDir;
  private final String username;
  private final String password;
  private final SvnExecutableSettings configuration;

  /**
   * Both the structure check and the access edit use this same path.
   */
  private static File getSvnserveConfFile(File repositoryDir) {
    return new File(repositoryDir, "conf/svnserve.conf");
  }

  public RepositoryCreator(RepositoryCreationState state, File repositoryDir, String username, String password, SvnExecutableSettings configuration, RepositoryProfiles repositories, ActionContext2 actionContext, ValueSource context) {
    this.state = state;
    this.repositoryDir = repositoryDir;
    this.username = username;
    this.password = password;
    this.configuration = configuration;
    this.repositories = repositories;
    this.actionContext = actionContext;
    this.context = context;
  }

  @Override
  public void performTask(ExecutionSettings settings, CancelFlag2 cancellable) {
    File svnadmin = this.configuration.getSvnadminExecutable();
    try {
      createRepository(svnadmin, this.repositoryDir, this.username, this.password, this.actionContext, this.context);
    } catch (IOException e) {
      // Any creation error ends the task with an info dialog, and no profile is added.
      Dialogs.showInfo(LocalRepositoryTexts.getCreatingTitle(), e.getMessage(), null, this.context);
      return;
    } catch (InterruptedException e) {
      Dialogs.showInfo(LocalRepositoryTexts.getCreatingTitle(), e.getMessage(), null, this.context);
      return;
    }
    SvnProfile profile = addRepositoryEntry(this.repositories, this.password, this.username, this.context);

    EdtChecks.runOnEdt(new RepositoryCreatedHandler(this, profile));
  }

  private static SvnProfile addRepositoryEntry(RepositoryProfiles repositories, String password, String username, ValueSource context) {
    // Candidate profile whose URL is used for the lookup, so repeated creations reuse one entry
    // instead of adding duplicates.
    SvnProfile profile = new SvnProfile(repositories.getSettingsStore(), "localhost", "/", null, null);
    SvnProfile existingEntry = (SvnProfile) repositories.findProfileByUrl(profile.getSvnUrl());
    SvnProfile entry;
    if (existingEntry != null) {
      entry = existingEntry;
    } else {
      entry = profile;
      // A new profile is inserted at the front of the list.
      repositories.getMutableProfiles().add(0, entry);
    }

    entry.setUsername(username);
    try {
      // A cancelled password prompt is rethrown as UnexpectedStateException.
      entry.passwordStore().storePassword(password, false, new AuthPromptFactory(context));
    } catch (PasswordStoreCancelledException e) {
      throw new UnexpectedStateException();
    }

    repositories.setRecentlyUsedProfile(entry);

    return entry;
  }

  private static void createRepository(File svnadmin, File repositoryDir, String username, String password, ActionContext2 actionContext, ValueSource context) throws IOException, InterruptedException {
    Process process = Runtime.getRuntime().exec(new String[] {svnadmin.getAbsolutePath(), "create", repositoryDir.getAbsolutePath()});

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // Only stderr is collected. Success is judged by that output being empty and by svnserve.conf
    // existing afterwards; the exit code of waitFor is not used.
    ProcessStreamPump.pumpErrorTo(process, stream, actionContext);
    process.waitFor();

    // Empty error output becomes null, so only non-empty text counts as a failure.
    String errorOutput = Strings.nullIfEmpty(new String(stream.toByteArray()));
    if (errorOutput != null) {
      throw new IOException("The repository could not be created, because svnadmin failed with:\n" + errorOutput);
    }
    if (!getSvnserveConfFile(repositoryDir).isFile()) {
      throw new IOException("The repository structure has not been created as expected.");
    }

    File passwdFile = new File(repositoryDir, "conf/passwd");
    // Failing to edit the file is not fatal: the repository exists at this point, so the user is
    // asked to finish the setup by hand.
    if (!addUserToPasswd(passwdFile, username, password)) {
      Dialogs.showError(LocalRepositoryTexts.getCreatingTitle(), "File '" + passwdFile + "' could not be configured. Please add username/password yourself.", null, context);
    }
    File svnserveConf = getSvnserveConfFile(repositoryDir);
    if (!configureSvnserveConf(svnserveConf)) {
      Dialogs.showError(LocalRepositoryTexts.getCreatingTitle(), "File '" + svnserveConf + "' could not be configured. Please configure access yourself.", null, context);
    }
  }

  /**
   * Rewrites conf/passwd through a temp file. Any line exactly equal to username = password is
   * dropped, and the credentials line is inserted after each [users] header. For example, the
   * lines "[users]" and "# note" become "[users]", "user1 = x", "# note". A line for the same user
   * with a different password is kept. Without a [users] header the method returns false and the
   * original file is left unchanged.
   */
  private static boolean addUserToPasswd(File passwdFile, String username, String password) throws IOException {
    if (!passwdFile.isFile()) {
      throw new IOException("File '" + passwdFile + "' does not exist, as expected.");
    }
    File tempFile = File.createTempFile("passwd", null, passwdFile.getParentFile());

    PrintWriter writer = new PrintWriter(new FileWriter(tempFile));
    boolean authenticationLine = false;
    try {
      BufferedReader reader = new BufferedReader(new FileReader(passwdFile));
      try {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          if (matchesKeyValue(line, username, password)) continue;
          writer.println(line);
          // Trimmed, so an indented header still matches.
          if (line.trim().equals("[users]")) {
            writer.println(username + " = " + password);
            authenticationLine = true;
          }
        }
      } finally {
        reader.close();
      }
    } finally {
      writer.close();
    }
    if (!authenticationLine) {
      FileUtil2.deleteFile(tempFile);
      return false;
    }

    // The original is replaced only after the temp file has been fully written and closed.
    FileUtil2.deleteFile(passwdFile);
    FileUtil2.copyFile(tempFile, passwdFile, true);
    return true;
  }

  // Enables anon-access, auth-access and password-db in the [general] section, uncommenting them where needed.
  private static boolean configureSvnserveConf(File serveConf) throws IOException {
    // Settings are matched whether or not they are commented out. The file is replaced only if all
    // three settings were rewritten; otherwise the method returns false and the original is kept.
    if (!serveConf.isFile()) {
      throw new IOException("File '" + serveConf + "' does not exist, as expected.");
    }
    boolean anonAccessModified = false;
    boolean authAccessModified = false;
    boolean passwordDbModified = false;
    File tempFile = File.createTempFile("passwd", null, serveConf.getParentFile());

    PrintWriter writer = new PrintWriter(new FileWriter(tempFile));
    try {
      BufferedReader reader = new BufferedReader(new FileReader(serveConf));
      try {
        boolean inGeneralSection = false;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          // A commented header such as "# [general]" is written back uncommented when it starts
          // the section; the !inGeneralSection guard leaves any further commented header inside
          // the section as it is.
          if ((startsWithIgnoringComment(line, "[general]")) && (!inGeneralSection)) {
            writer.println("[general]");

            inGeneralSection = true;
          } else {
            if (line.trim().equals("[general]")) {
              inGeneralSection = true;
            } else if (line.trim().startsWith("[")) {
              inGeneralSection = false;
            }
            // Only the first matching anon-access line is rewritten, whereas each auth-access or
            // password-db match is rewritten. For example, "# anon-access = read" becomes
            // "anon-access = read", while "# anon-access = none" is kept because its value
            // differs.
            if ((inGeneralSection) && (matchesCommentedSetting(line, "anon-access", "read")) && (!anonAccessModified)) {
              writer.println("anon-access = read");
              anonAccessModified = true;
            } else if ((inGeneralSection) && (matchesCommentedSetting(line, "auth-access", "write"))) {
              writer.println("auth-access = write");
              authAccessModified = true;
            } else if ((inGeneralSection) && (matchesCommentedSetting(line, "password-db", "passwd"))) {
              writer.println("password-db = passwd");
              passwordDbModified = true;
            } else {
              writer.println(line);
            }
          }
        }
      } finally {
        reader.close();
      }
    } finally {
      writer.close();
    }
    if ((!anonAccessModified) || (!authAccessModified) || (!passwordDbModified)) {
      FileUtil2.deleteFile(tempFile);
      return false;
    }

    FileUtil2.deleteFile(serveConf);
    FileUtil2.copyFile(tempFile, serveConf, true);
    return true;
  }

  /**
   * Strips every leading "#" and then surrounding spaces, so "### [general]" matches "[general]";
   * a line without a leading "#" never matches.
   */
  private static boolean startsWithIgnoringComment(String line, String text) {
    if (!line.startsWith("#")) {
      return false;
    }
    for (; line.startsWith("#"); line = line.substring(1)) {
      continue;
    }
    return line.trim().startsWith(text);
  }

  /**
   * Uncommented lines are compared directly, while commented ones first lose all leading "#" and
   * surrounding spaces, so "#anon-access = read" and "anon-access = read" both match.
   */
  private static boolean matchesCommentedSetting(String line, String key, String value) {
    if (!line.startsWith("#")) {
      return matchesKeyValue(line, key, value);
    }
    for (; line.startsWith("#"); line = line.substring(1)) {
      continue;
    }
    return matchesKeyValue(line.trim(), key, value);
  }

  /**
   * Requires the split on "=" to give exactly two parts, so "a = b = c" never matches; both sides
   * are trimmed and then compared exactly.
   */
  private static boolean matchesKeyValue(String line, String key, String value) {
    List parts = Strings.split(line, "=", false);
    if (parts.size() != 2) {
      return false;
    }
    return ((String) parts.get(0)).trim().equals(key) && ((String) parts.get(1)).trim().equals(value);
  }

}
