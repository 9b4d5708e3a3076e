/*
 * Keeps a settings object for each plugin id and creates it on first request. The objects are
 * stored as a list of ids plus one entry per id.
 */
package talvatra;

import com.miratra.openapi.talvatra.settings.Settings;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides the settings of all plugins, stored per plugin id.
 */
public final class PluginsSettings implements SettingsProvider, Persistable {

  private final Map pluginSettings = new HashMap();


  public static TypeRegistry createRegistration() {
    DefaultTypeRegistry reg = new DefaultTypeRegistry();

    reg.registerWithClass(
        "PluginsPreferences",
        PluginsSettings.class,
        new PluginsSettingsFactory()
    );

    reg.registerWithClass(
        "PluginPreferences",
        SettingsImpl.class,
        new PluginSettingsFactory()
    );

    return reg;
  }


  /**
   * Never returns null: an unknown id gets a new empty SettingsImpl, which is kept, so later calls
   * and writeTo see it.
   */
  public SettingsImpl getPluginSettings(final String id) {
    SettingsImpl n = (SettingsImpl)pluginSettings.get(id);
    if (n == null) {
      n = new SettingsImpl();
      pluginSettings.put(id, n);
    }
    return n;
  }


  public void writeTo(final StateWriter m) {
    final List ids = new ArrayList(pluginSettings.keySet());
    // Sorting the ids makes the stored entries come out in a stable order from one save to the
    // next.
    Collections.sort(ids);

    m.writeStringList("ids", ids);

    for (final Iterator i = ids.iterator(); i.hasNext();) {
      final String id = (String)i.next();
      // The entry key is the id with the prefix id-; readFrom builds the same key.
      m.writePersistable(
          "id-" + id,
          (Persistable)pluginSettings.get(id)
      );
    }
  }


  public void readFrom(final StateReader m) {
    final List ids = new ArrayList();
    m.readStringList("ids", ids);

    final Map map = new HashMap();
    for (final Iterator i = ids.iterator(); i.hasNext();) {
      final String id = (String)i.next();
      // The existing object for the id, or null for an id not yet known, is passed to
      // readPersistable as the default.
      final Persistable pers = m.readPersistable(
          "id-" + id,
          (Persistable)pluginSettings.get(id)
      );
      map.put(id, pers);
    }

    // The map is replaced only after every entry has been read. Ids absent from the stored list
    // are dropped, and an exception while reading leaves the old map untouched.
    pluginSettings.clear();
    pluginSettings.putAll(map);
  }

  /**
   * The plugin-facing lookup follows the same create-on-first-request rule.
   */
  public Settings getSettings(String id) {
    return getPluginSettings(id);
  }
}
