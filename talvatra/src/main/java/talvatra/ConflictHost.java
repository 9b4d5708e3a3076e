package talvatra;

/**
 * The window that shows a conflict model: told when the merged result becomes modified or is
 * saved, so that its title can show it.
 */
public interface ConflictHost {
	void setModified(boolean modified);
}
