package talvatra;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
  final Finishable configHandler;
  final TransactionSource repository;
  final TransactionTreeView owner;

  HyperlinkHandler(TransactionTreeView owner, Finishable configHandler, TransactionSource repository) {
    this.owner = owner;
    this.configHandler = configHandler;
    this.repository = repository;
  }

  /**
   * The two talvatra links come from the header hints: configure finishes the config handler and
   * index starts a manual update. Configure without a handler, and all other links, open in a
   * browser.
   */
  public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
    final String url = hyperlinkEvent.getURL().toString();

    if (configHandler != null && "talvatra://configure".equals(url)) {
      configHandler.finish();
    } else if ("talvatra://index".equals(url)) {
      repository.setState(RefreshMode.UPDATE_MANUAL, false);
    } else {
      new BrowserLauncher().hyperlinkUpdate(hyperlinkEvent);
    }
  }
}
