package talvatra;

/**
 * Texts of the copy-or-move choice in the repository browser's copy/move dialog.
 */
public final class OperationStrings {
  private OperationStrings() {
  }

  public static String getOperationLabel() {
    return "Operation";
  }

  public static String getCopyOption() {
    return "Copy";
  }

  public static String getMoveOption() {
    return "Move";
  }
}
