package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One update check: reads the list of versions from the update address, lets UpdateSelector pick
 * what to offer and shows it. The reply holds one version a line, fields separated by "|":
 * type (version, major, info) | name | id | release date | expiry date | download URL |
 * checksum text | signature text, dates as yyyy-MM-dd; the release date is needed, a major
 * version also needs its id and expiry date, the last two fields may be left out; blank
 * lines and lines starting with "#" are skipped. A user-triggered check reports when there is
 * nothing new or the check failed; an automatic one only logs that.
 */
final class UpdateCheckTask implements Callback {
  static final Logger2 log = LoggerFactory2.getLogger("sc.application.autoupdate");
  private static final int TIMEOUT_MILLIS = 20000;

  private final URL url;
  private final ProductInfoSource product;
  private final Date freeUpdatesUntil;
  private final String editionName;
  private final boolean explicitlyTriggered;
  private final ValueSource source;
  private final UpdateCheckSettings settings;
  private final String description;

  UpdateCheckTask(URL url, ProductInfoSource product, Date freeUpdatesUntil, String editionName, boolean explicitlyTriggered, ValueSource source,
                  UpdateCheckSettings settings, String description) {
    this.url = url;
    this.product = product;
    this.freeUpdatesUntil = freeUpdatesUntil;
    this.editionName = editionName;
    this.explicitlyTriggered = explicitlyTriggered;
    this.source = source;
    this.settings = settings;
    this.description = description;
  }

  public void execute(ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    final List versions;
    try {
      versions = readVersions();
    } catch (IOException e) {
      log.warn("Update Check failed: " + url, e);
      if (explicitlyTriggered) {
        EdtChecks.runOnEdt(new Runnable() {
          public void run() {
            Dialogs.showError(VersionCheckTexts.getCheckTitle(), "Error while " + description + " for a new version.", e.getMessage(), source);
          }
        });
      }
      return;
    }
    if (cancelFlag != null && cancelFlag.isCancelled()) {
      return;
    }

    final UpdateSelector selection = UpdateSelector.select(versions, settings, product, explicitlyTriggered);
    EdtChecks.runOnEdt(new Runnable() {
      public void run() {
        show(selection);
      }
    });
  }

  private void show(UpdateSelector selection) {
    final List offered = new ArrayList();
    if (selection.getSelected() != null) {
      offered.add(selection.getSelected());
    }
    offered.addAll(selection.getOthers());
    if (offered.isEmpty()) {
      log.info("No new version.");
      if (explicitlyTriggered) {
        Dialogs.showInfo(VersionCheckTexts.getCheckTitle(), "You are using the latest version of " + product.getProductName() + ".", null, source);
      }
      return;
    }
    for (Iterator it = offered.iterator(); it.hasNext();) {
      final NewVersionPanel panel = new NewVersionPanel(product, !explicitlyTriggered, (VersionInfo) it.next(), freeUpdatesUntil, editionName, source);
      Dialogs.show(panel, source);
      // An automatic check offers to turn itself off.
      if (!explicitlyTriggered && !panel.getFormatter()) {
        settings.setEnabled(false);
      }
    }
  }

  private List readVersions() throws IOException {
    final URLConnection connection = url.openConnection(settings.getProxy().toProxy());
    connection.setConnectTimeout(TIMEOUT_MILLIS);
    connection.setReadTimeout(TIMEOUT_MILLIS);
    final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
    try {
      final List versions = new ArrayList();
      for (String line; (line = reader.readLine()) != null;) {
        final VersionInfo info = parse(line);
        if (info != null) {
          versions.add(info);
        }
      }
      return versions;
    } finally {
      reader.close();
    }
  }

  /**
   * @return the version of the line; null for a blank or comment line or an unknown type
   * @throws IOException for a line that cannot be read
   */
  static VersionInfo parse(String line) throws IOException {
    final String text = line.trim();
    if (text.length() == 0 || text.startsWith("#")) {
      return null;
    }
    final String[] fields = text.split("\\|", -1);
    if (fields.length < 6) {
      throw new IOException("Unreadable version line: " + line);
    }
    final Option type = fields[0].trim().equals(Option.VERSION.toString()) ? Option.VERSION
      : fields[0].trim().equals(Option.MAJOR.toString()) ? Option.MAJOR
      : fields[0].trim().equals(Option.INFO.toString()) ? Option.INFO : null;
    if (type == null) {
      return null;
    }
    final Date releaseDate = parseDate(fields[3]);
    final Date expiryDate = parseDate(fields[4]);
    // The selection compares every release date, and the id and expiry date of major versions.
    if (releaseDate == null || type == Option.MAJOR && (emptyToNull(fields[2]) == null || expiryDate == null)) {
      throw new IOException("Incomplete version line: " + line);
    }
    try {
      return new VersionInfo(fields[1].trim(), emptyToNull(fields[2]), type, releaseDate, expiryDate, new URL(fields[5].trim()),
                             fields.length > 6 ? emptyToNull(fields[6]) : null, fields.length > 7 ? emptyToNull(fields[7]) : null);
    } catch (MalformedURLException e) {
      throw new IOException("Unreadable version line: " + line, e);
    }
  }

  private static Date parseDate(String text) throws IOException {
    if (emptyToNull(text) == null) {
      return null;
    }
    try {
      final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      format.setLenient(false);
      return format.parse(text.trim());
    } catch (ParseException e) {
      throw new IOException("Unreadable date: " + text, e);
    }
  }

  private static String emptyToNull(String text) {
    return text == null || text.trim().length() == 0 ? null : text.trim();
  }
}
