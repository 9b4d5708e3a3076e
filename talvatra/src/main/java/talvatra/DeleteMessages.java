/*
 * Supplies the fixed English texts for the physical delete action: its titles and labels, the
 * confirmation questions for files or directories, and the warnings shown alongside them.
 */
package talvatra;

import java.util.Set;

public final class DeleteMessages {
	public static String getTitle() {
    return Messages2.withEllipsis(getPhysicalDeleteTitle());
	}

  public static String getActionName() {
    return getDeleteLabel();
  }

	public static String getDescription() {
		return "Delete local files or directory.";
	}

	public static String getPhysicalDeleteTitle() {
		return "Delete Physically";
	}

	public static String getDeleteLabel() {
		return "Delete";
	}

	public static String getConfirmFilesMessage(int files) {
		return "Do you really want to delete " + files + " files?";
	}

	public static String getRestoreWarning() {
		return "You will not be able to restore the file content!";
	}

	public static String getConfirmDirectoriesMessage(Set recursives) {
		// The set must be non-empty. With one element, the question names the directory from its
		// path's last element, so every element must be a NodeInfo for that cast to work; with two
		// or more, only the count is shown, for example "delete 3 directories".
		Preconditions.check(recursives != null && recursives.size() > 0);

		if (recursives.size() == 1) {
			String filename = ((NodeInfo) recursives.iterator()
			      .next()).getPath().getName();
			return "Do really want to delete directory '" + filename
			      + "' recursively?";
		} else
			return "Do really want to delete " + recursives.size()
			      + " directories recursively?";
	}

	public static String getLocalChangesWarning() {
		return "Your local changes will be lost after deletion!";
	}

}
