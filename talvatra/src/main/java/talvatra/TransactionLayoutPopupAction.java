package talvatra;

import java.util.Iterator;
import java.util.Map;

/**
 * The Layout button of the transactions panel: a menu of the layouts the transactions can be
 * grouped by, with the current one checked, followed by the panel's view settings and watched URLs.
 */
public final class TransactionLayoutPopupAction extends PopupAction {
  private final Map layoutActions;
  private final Action2 settingsAction;
  private final Action2 watchedUrlsAction;

  public TransactionLayoutPopupAction(Map layoutActions, Action2 settingsAction, Action2 watchedUrlsAction) {
    this.layoutActions = Preconditions.checkNotNull(layoutActions);
    this.settingsAction = Preconditions.checkNotNull(settingsAction);
    this.watchedUrlsAction = watchedUrlsAction;
  }

  protected void populate(PopupMenu menu) {
    for (Iterator it = layoutActions.values().iterator(); it.hasNext();) {
      menu.add((Action2) it.next());
    }
    menu.addSeparator();
    menu.add(settingsAction);
    if (watchedUrlsAction != null) {
      menu.add(watchedUrlsAction);
    }
  }
}
