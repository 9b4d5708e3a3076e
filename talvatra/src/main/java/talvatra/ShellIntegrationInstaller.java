package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Installs the Finder integration (context menu service) by linking the service bundle of the
 * installation into the user's services folder, and removes that link again when the setting is
 * switched off. Elsewhere than on the Mac versions that support it there is nothing to install.
 */
final class ShellIntegrationInstaller implements ShellIntegrationHandler {
  private final Project2 project;
  private final AppDirectories directories;
  private boolean savedLink;

  public ShellIntegrationInstaller(Project2 project, AppDirectories directories) {
    this.project = Preconditions.checkNotNull(project);
    this.directories = Preconditions.checkNotNull(directories);
    saveState();
  }

  public void saveState() {
    savedLink = getSettings().getMacUpdatePluginLink();
  }

  /**
   * A failure is reported over parent and leaves the noted state, so the next confirmed change
   * tries again.
   */
  public void updateIfChanged(ValueSource parent) {
    final boolean link = getSettings().getMacUpdatePluginLink();
    if (link == savedLink || !MacUpdatePluginSettings.isMacUpdatePluginEnabled()) {
      return;
    }
    final String name = directories.getProductName() + ".workflow";
    final File target = new File(new File(System.getProperty("user.home"), "Library/Services"), name);
    try {
      if (link) {
        Files.createDirectories(target.getParentFile().toPath());
        Files.deleteIfExists(target.toPath());
        Files.createSymbolicLink(target.toPath(), new File(directories.getInstallationDirectory(), name).toPath());
      } else {
        Files.deleteIfExists(target.toPath());
      }
      savedLink = link;
    } catch (IOException e) {
      Dialogs.showError("Shell Integration", "The Finder integration could not be " + (link ? "installed" : "removed") + ".", e.getMessage(), parent);
    }
  }

  private MacUpdatePluginSettings getSettings() {
    return project.getState().getShellIntegrationSettings();
  }
}
