/*
 * Menu action that flips the disable-transactions flag, reading it through the getter that also
 * requires debugging.
 */
package talvatra;

final class DisableTransactionsAction extends Action2 {
    final DebugSettings settings;

    DisableTransactionsAction(DebugSettings settings) {
      this.settings = settings;
    }

    @Override
    public void perform() {
      settings.setDisableTransactions(!settings.isDisableTransactions());
    }

  }
