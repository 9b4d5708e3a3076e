package talvatra;

import java.util.List;
import java.util.Set;

/**
 * The commit workflow as the commit dialog runs it (the program's own or a plug-in's chain): the
 * configuration page, the packet pages, the selection of the entries to commit, and the steps
 * before and after the commit.
 */
public interface CommitContext2 {

  ActionProvider getActionProvider();

  /** The pages (CommitPanel) that work on the selected items. */
  List getItems();

  /** The entries to commit out of the given ones. */
  Set selectEntries(Set items);

  ListOperation getListOperation();

  MapOperation getMapOperation();
}
