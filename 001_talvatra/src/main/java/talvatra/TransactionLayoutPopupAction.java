package talvatra;

import java.util.Iterator;

/**
 * The Layout button of the transactions panel: a menu of the layouts the transactions can be
 * grouped by, with the current one checked, followed by the panel's view settings and watched URLs.
 */
public final class TransactionLayoutPopupAction extends PopupAction {
  private final TransactionModel presenter;
  private final TransactionLayouts layouts;
  private final Action2 settingsAction;
  private final Action2 watchedUrlsAction;

  public TransactionLayoutPopupAction(TransactionModel presenter, TransactionLayouts layouts, Action2 settingsAction,
                                      Action2 watchedUrlsAction) {
    this.presenter = Preconditions.checkNotNull(presenter);
    this.layouts = Preconditions.checkNotNull(layouts);
    this.settingsAction = Preconditions.checkNotNull(settingsAction);
    this.watchedUrlsAction = watchedUrlsAction;
  }

  protected void populate(PopupMenu menu) {
    for (Iterator it = layouts.addLayoutsTo(presenter.getView(), presenter).values().iterator(); it.hasNext();) {
      menu.add((Action2) it.next());
    }
    menu.addSeparator();
    menu.add(settingsAction);
    if (watchedUrlsAction != null) {
      menu.add(watchedUrlsAction);
    }
  }
}
