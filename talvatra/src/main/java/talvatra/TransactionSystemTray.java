package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;

/**
 * The tray icon of the transactions window. The open window hands it each refresh result it
 * shows: the tooltip then tells how many transactions the watched locations hold, and as the user
 * sees them the icon stops blinking.
 */
public final class TransactionSystemTray {
  private final TrayIcon icon;

  /**
   * Null when transactions are switched off in the debug settings: then there is no tray and no
   * standalone window.
   */
  public static TransactionSystemTray create(TrayHost host, TransactionPreferences preferences, TransactionStore eventBus,
      LayoutStore layoutStore, TransactionManager manager, DebugSettings debugSettings, DialogDisplayerHolder frameSettings) {
    if (debugSettings.isDisableTransactions()) {
      return null;
    }
    return new TransactionSystemTray(host.createIcon(new JPopupMenu()));
  }

  private TransactionSystemTray(TrayIcon icon) {
    this.icon = Preconditions.checkNotNull(icon);
    icon.setToolTip(TransactionTexts.getPluralName());
  }

  /**
   * False where the desktop has no tray, so the icon is the no-op one.
   */
  public boolean isUsable() {
    return !(icon instanceof NullTrayIcon);
  }

  /**
   * results maps each watched target to its list of transactions.
   */
  public void applyResults(Map results, Map roots) {
    int count = 0;
    for (Iterator it = results.values().iterator(); it.hasNext();) {
      final Object revisions = it.next();
      if (revisions instanceof List) {
        count += ((List) revisions).size();
      }
    }
    icon.setToolTip(TransactionTexts.getPluralName() + " (" + count + ")");
    icon.setActive(false);
  }
}
