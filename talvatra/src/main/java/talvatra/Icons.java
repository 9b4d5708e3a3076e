/*
 * Loads named PNG images from the /images/ resource directory through a single synchronized cache
 * method, with one getter per image. Each getter passes a fixed file name to load. On a miss, load
 * resolves the resource, wraps it in an ImageIcon and stores it in a shared map, so every later
 * call for that name returns the same instance. The two short-named methods at the end delegate to
 * the get-prefixed getters and share their cache entries.
 */
package talvatra;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

/**
 * The program's own images, loaded from /images/ on the class path on first use and kept. The
 * sheets (directories, files, changesets, ...) hold several tiles that IconSource cuts out.
 */
public final class Icons {

  /**
   * Maps a file name relative to /images/ to the icon built for it; the raw map is only touched
   * inside the synchronized load, which every getter goes through.
   */
  private static final Map icons = new HashMap();

  /**
   * No instances: everything is reached statically.
   */
  private Icons() {
  }

  /**
   * A missing image throws MissingResourceException.
   */
  private static synchronized ImageIcon load(String name) {
    // A cached entry is returned at once, without another class path lookup.
    ImageIcon icon = (ImageIcon) icons.get(name);
    if (icon == null) {
      // The leading slash makes getResource resolve from the class path root instead of this
      // class's package.
      URL url = Icons.class.getResource("/images/" + name);
      if (url == null) {
        // Nothing is cached on failure, so every later call for the same name searches again and
        // throws again.
        throw new MissingResourceException("Can't find image " + name, Icons.class.getName(), name);
      }
      icon = new ImageIcon(url);
      // Stored under the same name that was looked up, so the check above hits on the next call.
      icons.put(name, icon);
    }
    return icon;
  }

  public static ImageIcon getAnnotateIcon() {
    return load("annotate.png");
  }

  public static ImageIcon getBadgeExternalIcon() {
    return load("badge-external.png");
  }

  public static ImageIcon getBadgeSwitchedIcon() {
    return load("badge-switched.png");
  }

  public static ImageIcon getBadgeTreeConflictIcon() {
    return load("badge-tree-conflict.png");
  }

  public static ImageIcon getBadgeWcLockedIcon() {
    return load("badge-wc-locked.png");
  }

  public static ImageIcon getChangesetsIcon() {
    return load("changesets.png");
  }

  public static ImageIcon getCheckoutAsIcon() {
    return load("checkout-as.png");
  }

  public static ImageIcon getCommitIcon() {
    return load("commit.png");
  }

  public static ImageIcon getCompareIcon() {
    return load("compare.png");
  }

  public static ImageIcon getCopyIcon() {
    return load("copy.png");
  }

  public static ImageIcon getCreateDirectoryIcon() {
    return load("create-directory.png");
  }

  /**
   * Icons2 cuts 16 by 16 tiles with no gap from this sheet through IconSource.
   */
  public static ImageIcon getDirectoriesIcon() {
    return load("directories.png");
  }

  public static ImageIcon getDirectoryChangesIcon() {
    return load("directory-changes.png");
  }

  /**
   * Icons2 cuts 12 by 12 tiles with no gap from this sheet.
   */
  public static ImageIcon getFilesIcon() {
    return load("files.png");
  }

  public static ImageIcon getLogIcon() {
    return load("log.png");
  }

  public static ImageIcon getMergeIcon() {
    return load("merge.png");
  }

  public static ImageIcon getMoveIcon() {
    return load("move.png");
  }

  public static ImageIcon getNextIcon() {
    return load("next.png");
  }

  /**
   * Icons2.errorIcon returns this image.
   */
  public static ImageIcon getOutputFailureIcon() {
    return load("output-failure.png");
  }

  public static ImageIcon getOutputSuccessIcon() {
    return load("output-success.png");
  }

  /**
   * Icons2.warningIcon returns this image.
   */
  public static ImageIcon getOutputWarningIcon() {
    return load("output-warning.png");
  }

  public static ImageIcon getPreviousIcon() {
    return load("previous.png");
  }

  public static ImageIcon getPurchaseIcon() {
    return load("purchase.png");
  }

  public static ImageIcon getRefreshIcon() {
    return load("refresh.png");
  }

  public static ImageIcon getRepositoryDirectoriesIcon() {
    return load("repository-directories.png");
  }

  public static ImageIcon getRepositoryRootErrorIcon() {
    return load("repository-root-error.png");
  }

  public static ImageIcon getRepositoryRootIcon() {
    return load("repository-root.png");
  }

  public static ImageIcon getRevertIcon() {
    return load("revert.png");
  }

  public static ImageIcon getRevisionGraphIcon() {
    return load("revision-graph.png");
  }

  public static ImageIcon getSaveIcon() {
    return load("save.png");
  }

  public static ImageIcon getSmallCreateDirectoryIcon() {
    return load("small-create-directory.png");
  }

  public static ImageIcon getSmallRefreshIcon() {
    return load("small-refresh.png");
  }

  public static ImageIcon getClearOutputIcon() {
    return load("clear-output.png");
  }

  public static ImageIcon getSmallViewRecursiveIcon() {
    return load("small-view-recursive.png");
  }

  public static ImageIcon getSplashIcon() {
    return load("splash.png");
  }

  public static ImageIcon getStopIcon() {
    return load("stop.png");
  }

  /**
   * Icons2.switchProject returns this image.
   */
  public static ImageIcon getSwitchIcon() {
    return load("switch.png");
  }

  public static ImageIcon getSymbol48Icon() {
    return load("symbol-48.png");
  }

  public static ImageIcon getTakeLeftIcon() {
    return load("take-left.png");
  }

  public static ImageIcon getTakeRightIcon() {
    return load("take-right.png");
  }

  public static ImageIcon getThreeWayMergeIcon() {
    return load("three-way-merge.png");
  }

  public static ImageIcon getTransactionDefaultIcon() {
    return load("transaction-default.png");
  }

  public static ImageIcon getTransactionMarkAsReadIcon() {
    return load("transaction-mark-as-read.png");
  }

  public static ImageIcon getTransactionNewIcon() {
    return load("transaction-new.png");
  }

  public static ImageIcon getTreelogDirectoriesIcon() {
    return load("treelog-directories.png");
  }

  public static ImageIcon getTreelogFilesIcon() {
    return load("treelog-files.png");
  }

  public static ImageIcon getWarningIcon() {
    return load("warning.png");
  }

  /**
   * Alias of getNextIcon; both names return the same cached instance.
   */
  public static ImageIcon nextIcon() {
    return getNextIcon();
  }

  /**
   * Alias of getPreviousIcon; both names return the same cached instance.
   */
  public static ImageIcon previousIcon() {
    return getPreviousIcon();
  }
}
