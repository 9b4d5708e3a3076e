package talvatra;

import javax.swing.DropMode;

/**
 * Lets a table take back rows dragged onto it from another list, as its AddRule decides.
 */
public final class AddRuleInstaller {
  private AddRuleInstaller() {
  }

  public static void install(TreeComponent table, AddRule rule) {
    RowFilterInstaller.handlerOf(table).addRule = Preconditions.checkNotNull(rule);
    table.setDropMode(DropMode.ON);
  }
}
