package talvatra;

import java.util.List;

/**
 * A folder of the transactions tree: its label, the folders below it and the revisions it holds
 * itself.
 */
public final class HistoryFolder {
  private final List subFolders;
  private final List revisions;
  private final String name;

  public HistoryFolder(List subFolders, List revisions, String name) {
    this.subFolders = subFolders;
    this.revisions = revisions;
    this.name = name;
  }

  public List getSubFolders() {
    return subFolders;
  }

  public List getRevisions() {
    return revisions;
  }

  public String getName() {
    return name;
  }
}
