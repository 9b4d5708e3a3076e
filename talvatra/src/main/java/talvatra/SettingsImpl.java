/*
 * In-memory string settings that can be saved to a StateWriter and restored from a StateReader.
 * Keys are written as a sorted "keys" list, followed by one "key-<name>" string for each key.
 */
package talvatra;

import com.miratra.openapi.talvatra.settings.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsImpl implements Settings, Persistable {
    private final Map values;

    public SettingsImpl() {
        values = new HashMap();
    }

    public String getString(final String s, final String s2) {
        // containsKey is used instead of a null check, so a key stored with a null value returns
        // null rather than the default.
        return values.containsKey(s) ? ((String) values.get(s)) : s2;
    }

    public void putString(final String s, final String s2) {
        values.put(s, s2);
    }

    public void removeValue(final String s) {
        values.remove(s);
    }

    public void writeTo(final StateWriter stateWriter) {
        final List<String> list = new ArrayList<String>(values.keySet());
        // Sorting makes the written order stable whatever the HashMap order is.
        Collections.sort(list);
        stateWriter.writeStringList("keys", list);

        for (final String s : list) {
            stateWriter.writeString("key-" + s, (String) values.get(s));
        }
    }

    public void readFrom(final StateReader stateReader) {
        final ArrayList<String> list = new ArrayList<String>();
        stateReader.readStringList("keys", list);

        // Values are read into a separate map and swapped in at the end, so each key's current
        // value serves as its read default, and keys absent from the stored list are dropped.
        final Map<String, String> m = new HashMap<String, String>();
        for (final String s : list) {
            m.put(s, stateReader.readString("key-" + s, (String) values.get(s)));
        }

        values.clear();
        values.putAll(m);
    }
}
