package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The transactions view's own preferences: the watched locations and the display settings, kept
 * in transaction-settings.xml, and the revisions last seen per location while the program runs.
 */
public final class TransactionPreferences implements Persistable {
  private static final File SETTINGS_FILE = TempFiles.resolve("transaction-settings.xml");
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.transactions");

  private TransactionLocations locations = new TransactionLocations();
  private TransactionDisplaySettings displaySettings = new TransactionDisplaySettings();
  private final Map seenRevisions = new HashMap();

  /**
   * Falls back to the defaults when the file is missing or cannot be read; read errors go to
   * errors.
   */
  public static TransactionPreferences load(Set errors) {
    if (FileUtil.exists(SETTINGS_FILE, true)) {
      try {
        return (TransactionPreferences) XmlPersistence.read(XmlPersistence.openFile(SETTINGS_FILE), createBinding(), XmlOptions.create());
      } catch (KeywordFormatException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      } catch (XmlElementException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      } catch (IOException e) {
        ErrorHandler.handleFileError(e, SETTINGS_FILE, LOG, errors);
      }
    }
    return new TransactionPreferences();
  }

  public static TransactionPreferences getDefaults() {
    return new TransactionPreferences();
  }

  public void save() throws IOException {
    try {
      XmlPersistence.write(XmlPersistence.wrap(this, "TransactionSettings", createBinding()), SETTINGS_FILE, "UTF-8");
    } catch (KeywordFormatException e) {
      Preconditions.fail(e);
    }
  }

  public TransactionLocations getLocations() {
    return locations;
  }

  public TransactionDisplaySettings getDisplaySettings() {
    return displaySettings;
  }

  /**
   * The seen revisions are kept here too.
   */
  public TransactionPreferences getSeenRevisions() {
    return this;
  }

  /**
   * Records the revisions of a refresh result, location to RevisionStatus; locations without a
   * revision keep the one seen before.
   */
  public synchronized void setRevisions(Map revisions) {
    for (Object entry : revisions.entrySet()) {
      Object status = ((Map.Entry) entry).getValue();
      if (status instanceof RevisionStatus && ((RevisionStatus) status).getRevision() != null) {
        seenRevisions.put(((Map.Entry) entry).getKey(), ((RevisionStatus) status).getRevision());
      }
    }
  }

  private static TypeCodec createBinding() {
    DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("TransactionSettings", TransactionPreferences.class, TransactionPreferences::new);
    registry.mergeFrom(TransactionLocations.create());
    registry.mergeFrom(TransactionDisplaySettings.create());
    return registry;
  }

  public void writeTo(StateWriter writer) {
    writer.writeObject("locations", locations);
    writer.writeObject("displaySettings", displaySettings);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    locations = (TransactionLocations) reader.readObject("locations", locations);
    displaySettings = (TransactionDisplaySettings) reader.readObject("displaySettings", displaySettings);
  }
}
