/*
 * Builds a dialog pane announcing an available version. The content is a column of wrapped labels
 * from buildNotes (release line, optional signature, a download or info link, an optional upgrade
 * note), with an optional pre-selected checkbox under it. The primary button opens the version URL
 * in the browser, with a cancel button beside it. The link and the button URL get the same
 * referrer query from appendReferrer, and getFormatter reports the checkbox state.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Panel that informs a user about a new version.
 */
final class NewVersionPanel extends DefaultActionPane {
  /**
   * Opens the version URL with the referrer query and becomes the primary button.
   */
  private final Action2 browserLink;

  /**
   * Null when the constructor was told not to add the checkbox; createContentPanel and
   * getFormatter both test for that.
   */
  private final CheckBoxItem changelogPanel;
  private final JComponent notesPanel;

  public NewVersionPanel(final ProductInfoSource productInfo,
                         final boolean addFormatterCheckbox,
                         final VersionInfo current,
                         final Date upgradeDate,
                         final String editionName,
                         final ValueSource valuesSource) {
    if (addFormatterCheckbox) {
      changelogPanel = new CheckBoxItem(VersionCheckTexts.getAutoCheckLabel());
      changelogPanel.setSelected(true);
    } else {
      changelogPanel = null;
    }

    // The notes are built once here; createContentPanel only places them.
    notesPanel = buildNotes(current, productInfo, upgradeDate, editionName);
    browserLink = createBrowserLink(appendReferrer(current.getUrl().toExternalForm(), editionName), valuesSource);

    setTitle(VersionCheckTexts.getCheckTitle());
  }

  @Override
  protected JButton createPrimaryButton(final ButtonBar buttonBar) {
    final JButton primaryButton = buttonBar.createButton(browserLink, ButtonType.affirmation);
    // The cancel button is added to the same bar but not returned; only the browser button counts
    // as primary.
    buttonBar.createButton(new ApproveAction(NewVersionPanel.this, Messages2.getCancelText(), 0), ButtonType.cancel);
    return primaryButton;
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    // Without the checkbox the notes need no surrounding grid.
    if (changelogPanel == null) {
      return notesPanel;
    }

    final TableGridLayoutFactory tableLayoutFactory = new TableGridLayoutFactory();

    tableLayoutFactory.addColumnStretchOnResize();
    // Rows are 0 for the notes, 1 for the separator and 2 for the checkbox, which is why the
    // checkbox is placed at row 2.
    tableLayoutFactory.addRowNoStretch();
    tableLayoutFactory.addRowSeparator();
    tableLayoutFactory.addRowNoStretch();

    tableLayoutFactory.addComponent(notesPanel, 0, 0);
    tableLayoutFactory.addComponent(changelogPanel.getComponent(), 2, 0, 1, 1, true, true, true, false);

    return tableLayoutFactory.getContainer();
  }

  /**
   * False whenever the checkbox was not added, otherwise its selection state.
   */
  public boolean getFormatter() {
    return changelogPanel != null && changelogPanel.isSelected();
  }

  private Action2 createBrowserLink(final String url, final ValueSource valuesSource) {
    return new BrowserLinkAction(
        "Open in Browser",
        url,
        VersionCheckTexts.getCheckTitle(),
        valuesSource
    );
  }

  /**
   * Wrap width shared by every label in the notes column.
   */
  private static final int HTML_FOR_MAC_WIDTH = 300;

  private static JComponent buildNotes(final VersionInfo versionInfo, final ProductInfoSource productInfo, final Date upgrade, final String editionName) {
    final TableGridLayoutFactory notesLayoutFactory = new TableGridLayoutFactory();
    notesLayoutFactory.addColumnStretchOnResize();

    // clRow always holds the index of the row just added, so each component lands in the newest
    // row.
    int clRow = notesLayoutFactory.addRowNoStretch();
    final JComponent checksumLabel = WrappingTextLabel.createWrapped(describeRelease(versionInfo, productInfo), SystemFonts.getEmphasizedFont(), HTML_FOR_MAC_WIDTH);
    notesLayoutFactory.addComponent(checksumLabel, clRow, 0);

    // The signature row, with spacing above it, appears only when the version has a signature.
    if (versionInfo.getSignature() != null) {
      notesLayoutFactory.addRowBetweenComponents();
      clRow = notesLayoutFactory.addRowNoStretch();
      final JComponent signatureLabel = WrappingTextLabel.createWrapped(versionInfo.getSignature(), SystemFonts.getSmallFont(), HTML_FOR_MAC_WIDTH);
      notesLayoutFactory.addComponent(signatureLabel, clRow, 0);
    }

    notesLayoutFactory.addRowSeparator();

    clRow = notesLayoutFactory.addRowNoStretch();

    final String html = buildHtml(versionInfo, editionName);

    notesLayoutFactory.addComponent(HtmlContext.createHtmlLabel(html, HTML_FOR_MAC_WIDTH), clRow, 0);

    // The upgrade note needs all three of upgrade date, expiry date and version id; if any is null
    // the notes end with the link.
    if (upgrade != null && versionInfo.getExpiryDate() != null && versionInfo.getId() != null) {
      final String message;
      // An id different from the product's own id picks between two notes by date: an expiry date
      // strictly after the upgrade date gives the first, an equal or earlier one the second.
      if (!CompareUtils.equalsNullSafe(versionInfo.getId(), productInfo.getProductId())) {
        if (versionInfo.getExpiryDate().after(upgrade)) {
          message = "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
        } else {
          message = "You may upgrade to this major new version for *free* because it has been released within your free upgrade period.";
        }
      } else if (!productInfo.isLicensed()) {
        // With the same id, an unlicensed product gets this note and a licensed one gets none.
        message = "You may upgrade to this new version for free.";
      } else {
        message = null;
      }

      if (message != null) {
        notesLayoutFactory.addRowBetweenComponents();
        clRow = notesLayoutFactory.addRowNoStretch();
        final JComponent messageLabel = WrappingTextLabel.createWrapped(message, SystemFonts.getSmallFont(), HTML_FOR_MAC_WIDTH);
        notesLayoutFactory.addComponent(messageLabel, clRow, 0);
      }
    }

    return notesLayoutFactory.getContainer();
  }

  /**
   * A non-null checksum is returned as the heading text as it is; otherwise the text depends only
   * on whether the type is MAJOR.
   */
  private static String describeRelease(final VersionInfo versionInfo, final ProductInfoSource productInfo) {
    final String checksum = versionInfo.getChecksum();

    if (checksum != null) {
      return checksum;
    }

    if (versionInfo.getType() == Option.MAJOR) {
       return "A new major release of " + productInfo.getProductName() + " is available.";
    }

    return "A new version of " + productInfo.getProductName() + " is available.";
  }

  /**
   * The href always carries the referrer query while the visible text does not: INFO versions show
   * the bare URL after "Please visit", every other type shows "Download version" with the version
   * name.
   */
  private static String buildHtml(final VersionInfo versionInfo, final String editionName) {
    final String url = versionInfo.getUrl().toExternalForm();
    final StringBuilder builder = new StringBuilder();

    builder.append("<html>");
    builder.append("<body>");
    if (versionInfo.getType() == Option.INFO) {
      builder.append("Please visit <a href=\"");
      builder.append(appendReferrer(url, editionName));
      builder.append("\">");
      builder.append(url);
      builder.append("</a>");
    } else {
      builder.append("<a href=\"");
      builder.append(appendReferrer(url, editionName));
      builder.append("\">");
      builder.append("Download version ");
      builder.append(versionInfo.getName());
      builder.append("</a>");
    }
    builder.append("</body>");
    builder.append("</html>");

    return builder.toString();
  }

  /**
   * Joins with "&" when the URL already has a "?" and with "?" otherwise, so a URL ending in /get
   * gains "?referrer=program&edition=..." and one ending in /get?a=1 gains "&referrer=...".
   */
  private static String appendReferrer(final String url, final String editionName) {
    // The edition name goes through ProtocolUnescaper.unescape before it is appended.
    final String part = "referrer=program&edition=" + ProtocolUnescaper.unescape(editionName, true);
    return url.contains("?") ? url + "&" + part : url + "?" + part;
  }
}
