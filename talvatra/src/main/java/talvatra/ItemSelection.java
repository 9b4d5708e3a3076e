package talvatra;

/**
 * One commit packet as the commit dialog's message page edits it: the root of its working copy,
 * its message and its items.
 */
public interface ItemSelection {

  RepoPath getPath();

  String getMessage();

  void setMessage(String message);

  CommitItemSet getChildren();
}
