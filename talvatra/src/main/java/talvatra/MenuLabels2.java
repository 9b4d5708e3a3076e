/*
 * Each static getter returns one fixed English literal: menu titles, the names of two shared
 * window items, and a description sentence for each of those two items. The private constructor
 * keeps the class from being instantiated, so the getters are the only way to reach the texts.
 */
package talvatra;

/**
 * Names of the menus (and the shared window items) that the windows' menu bars and popups share.
 */
public final class MenuLabels2 {
  private MenuLabels2() {
  }

  public static String getEdit() {
    return "Edit";
  }

  public static String getExit() {
    return "Exit";
  }

  public static String getFile() {
    return "File";
  }

  public static String getGoTo() {
    return "Go To";
  }

  public static String getLocks() {
    return "Locks";
  }

  public static String getNewProjectWindow() {
    return "New Project Window";
  }

  /**
   * Descriptions are whole sentences ending in a period, unlike the bare names.
   */
  public static String getNewProjectWindowDescription() {
    return "Open a new project window.";
  }

  public static String getProject() {
    return "Project";
  }

  public static String getProperties() {
    return "Properties";
  }

  public static String getQuery() {
    return "Query";
  }

  public static String getView() {
    return "View";
  }

  public static String getWindow() {
    return "Window";
  }

  /**
   * Pairs with getExit() in the same way that getNewProjectWindowDescription() pairs with
   * getNewProjectWindow().
   */
  public static String getExitDescription() {
    return "Exit the program.";
  }

  public static String getCommit() {
    return "Commit";
  }

  public static String getChangeSet() {
    return "Change Sets";
  }

  public static String getRepository() {
    return "Repository";
  }

  public static String getHelp() {
    return "Help";
  }
}
