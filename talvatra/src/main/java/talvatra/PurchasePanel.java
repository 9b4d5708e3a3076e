/*
 * Builds a one-button toolbar whose action opens a purchase page in the browser, but only for
 * perpetual or demo licences; for any other licence the panel is null.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * Panel to display buy-option.
 */
final class PurchasePanel {
  private final JComponent a;

  public PurchasePanel(LicenseInfo info, ValueSource context) {
    // Perpetual is checked first, so a licence that reports both perpetual and demo gets
    // "Foundation".
    if (info.isPerpetual()) {
      a = createPurchasePanel(context, "Foundation");
    } else if (info.isDemo()) {
      a = createPurchasePanel(context, "Demo");
    } else {
      a = null;
    }
  }

  /**
   * May return null, so callers must check before adding it to a layout.
   */
  public JComponent getPanel() {
    return a;
  }

  private JComponent createPurchasePanel(ValueSource context, String rowRef) {
    ToolBar toolBar = ToolBar.createRow("ad", MenuFactory.textBelowIcon);
    // rowRef is appended directly to the end of the URL, with no separator.
    toolBar.addButton(BrowserLinkAction.create(
      Icons.getPurchaseIcon(),
      "Purchase",
      "Purchase a Professional license to get all features and support.",
      "http://www.shop.example/purchase.html?origin=client" + rowRef,
      "Open Browser",
      context
    ));

    return toolBar.getComponent();
  }

}
