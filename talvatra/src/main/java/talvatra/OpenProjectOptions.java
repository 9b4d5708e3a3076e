/*
 * Persisted choices for opening a project. Two booleans encode a three-state answer: null means
 * ask each time, otherwise new window or current window.
 */
package talvatra;

public final class OpenProjectOptions implements Persistable {

  private boolean openInNewWindow;
  private boolean askDirectoryShortcut = true;
  private boolean askForClose;

  /**
   * A new instance returns null, because askDirectoryShortcut starts as true.
   */
  public Boolean getOpenInNewWindow() {
    if (askDirectoryShortcut)
      return null;

    return openInNewWindow;
  }

  /**
   * Example: null stores false and ask=true, so the getter gives null; FALSE stores false and
   * ask=false, so the getter gives false.
   */
  public void setOpenInNewWindow(Boolean mode) {
    this.openInNewWindow = Boolean.TRUE.equals(mode);
    this.askDirectoryShortcut = mode == null;
  }

  public boolean isAskForClose() {
    return askForClose;
  }

  public void setAskForClose(boolean askForClose) {
    this.askForClose = askForClose;
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("openProjectInNewWindow", openInNewWindow);
    writer.writeBoolean("openProjectAskDirectoryShortcut", askDirectoryShortcut);
    writer.writeBoolean("askForClose", askForClose);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // Each current value is the default, so a missing key leaves that field as it was.
    openInNewWindow = reader.readBoolean("openProjectInNewWindow", openInNewWindow);
    askDirectoryShortcut = reader.readBoolean("openProjectAskDirectoryShortcut", askDirectoryShortcut);
    askForClose = reader.readBoolean("askForClose", askForClose);
  }
}
