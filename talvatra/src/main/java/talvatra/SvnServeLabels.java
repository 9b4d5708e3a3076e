package talvatra;

/**
 *  Utility class providing the labels for the user interface.
 */
final class SvnServeLabels
{
  /**
   * Fixed English labels used by SvnServeConfigPanel.
   */
  public static String getAutoStartLabel()
  {
    return "Automatically start 'svnserve'";
  }

  public static String getRepositoryDirectoryLabel()
  {
    return "Repository Directory";
  }

  public static String getSvnserveExecutableLabel()
  {
    return "'svnserve'-Executable";
  }
}
