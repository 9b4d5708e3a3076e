/*
 * Fixed English labels and descriptions for the four copy actions: name, absolute path, relative
 * path and repository URL. Each getter returns a constant literal, so changing a text only means
 * editing its method.
 */
package talvatra;

public final class CopyStrings {
  public static String getCopyNameLabel() {
    return "Copy Name";
  }

  public static String getCopyNameDescription() {
    return "Copy the name of the selected file or directory to the clipboard.";
  }

  public static String getCopyPathLabel() {
    return "Copy Path";
  }

  public static String getCopyPathDescription() {
    return "Copy the path of the selected file or directory to the clipboard.";
  }

  public static String getCopyRelativePathLabel() {
    return "Copy Relative Path";
  }

  public static String getCopyRelativePathDescription() {
    return "Copy the path root of the selected file or directory relative to the working copy to the clipboard.";
  }

  public static String getCopyUrlLabel() {
    return "Copy URL";
  }

  public static String getCopyUrlDescription() {
    return "Copy the repository URL of the selected file or directory to the clipboard.";
  }
}
