package talvatra;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A text field for a directory path in the repository ("/trunk/src"). Its value is read back as a
 * repository path; {@link #getValidDirectory} refuses a malformed path, and an empty one unless
 * it is allowed (it then means the root).
 */
public class DirectoryField {
  private final TextFieldItem field;

  public DirectoryField(String label) {
    field = new TextFieldItem(label);
    field.listenChanges();
  }

  public TextFieldItem getField() {
    return field;
  }

  public TextFieldItem getComponent() {
    return field;
  }

  public void setValue(RepositoryPath path) {
    field.setTextValue(path != null ? path.getPathString() : null);
  }

  /**
   * @return the entered path, null when the field is empty or the path is malformed
   */
  public PathNode getValue() {
    String text = field.getTextOrNull();
    return text != null && RepositoryPath.isValid(text) ? RepositoryPath.fromString(text) : null;
  }

  public PathNode getPath() {
    return getValue();
  }

  /**
   * Shows a path below the working copy directory as it is saved, without the leading '/'.
   */
  public void setPath(RepositoryPath path) {
    field.setTextValue(path != null ? FileUtils.pathToString(path) : null);
  }

  /**
   * Shows the text in the error colour while the entered path is marked as refused.
   */
  public void setMarked(boolean marked) {
    field.getTextField().setForeground(marked ? Color.RED : UIManager.getColor("TextField.foreground"));
  }

  public RepositoryPath getValidDirectory(boolean allowEmpty) throws InvalidFormatException {
    String text = field.getTextOrNull();
    if (text == null) {
      if (allowEmpty) {
        return RepositoryPath.ROOT;
      }
      throw new InvalidFormatException(field, "Please enter the " + field.getLabelString() + " directory.");
    }
    if (!RepositoryPath.isValid(text)) {
      throw new InvalidFormatException(field, "'" + text + "' is not a valid " + field.getLabelString() + " directory.");
    }
    return RepositoryPath.fromString(text);
  }

  /**
   * Selects the path's last segment, so that typing replaces just the name.
   */
  public void trimTrailingSegment() {
    JTextField text = field.getTextField();
    String value = text.getText();
    int end = value.endsWith("/") ? value.length() - 1 : value.length();
    int start = value.lastIndexOf('/', end - 1) + 1;
    text.select(start, end);
  }
}
