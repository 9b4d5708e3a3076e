/*
 * Converts between path strings that may start with an installation or home variable and real File
 * objects. The constructor captures both directories as absolute paths. It registers them as
 * aliases, so resolve expands the variables and toVariablePath abbreviates absolute paths back
 * into them.
 */
package talvatra;

import java.io.File;

public final class PathResolver implements VariableResolver {
  private final String INSTALLATION_VARIABLE = "${talvatra.installation}";
  private final String HOME_VARIABLE = "${talvatra.home}";

  private final String installationPath;
  private final String homePath;

  private final PathAliases variables;

  public PathResolver(AppDirectories appPaths) {
    this.installationPath = appPaths.getInstallationDirectory().getAbsolutePath();
    this.homePath = appPaths.getHomeDirectory().getAbsolutePath();

    // Both variables are added to the default alias set. toVariablePath relies on this to turn
    // those directories back into variable form.
    this.variables = PathAliases.createDefault();
    this.variables.addAlias(INSTALLATION_VARIABLE, this.installationPath);
    this.variables.addAlias(HOME_VARIABLE, this.homePath);
  }

  /**
   * Null gives null. The installation variable is checked before the home variable. For example,
   * "${talvatra.home}/x" with home "/u/h" gives "/u/h/x".
   */
  public File resolve(final String path) {
    if (path == null) {
      return null;
    }

    String realPath = path;
    if (path.startsWith(INSTALLATION_VARIABLE)) {
      realPath = this.installationPath + path.substring(INSTALLATION_VARIABLE.length());
    }
    else if (path.startsWith(HOME_VARIABLE)) {
      realPath = this.homePath + path.substring(HOME_VARIABLE.length());
    }
    else if (variables.getPrefixes().contains("~") && path.startsWith("~/")) {
      realPath = System.getProperty("user.home") + path.substring(1);
    }

    return new File(realPath);
  }

  public String toVariablePath(final File path) {
    if (path == null) {
      return null;
    }

    // The path is made absolute before abbreviation, so relative Files are resolved against the
    // current directory first.
    return this.variables.abbreviate(path.getAbsolutePath());
  }
}
