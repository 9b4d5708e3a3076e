package talvatra;

import javax.swing.DropMode;

/**
 * Lets rows be dropped between a table's rows, to reorder them or to insert rows from another
 * list, as its MoveRule decides.
 */
public final class MoveRuleInstaller {
  private MoveRuleInstaller() {
  }

  public static void install(TreeComponent table, MoveRule rule) {
    RowFilterInstaller.handlerOf(table).moveRule = Preconditions.checkNotNull(rule);
    table.setDropMode(DropMode.INSERT_ROWS);
  }
}
