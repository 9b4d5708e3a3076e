/*
 * Holds the set of cache-root paths and persists it as XML in statuscache.xml under the home
 * directory. Loading parses the file through a registry that maps the "Preferences" element to
 * this class, and falls back to an empty instance bound to the same file when a parse error is
 * caught, so a later save recreates the file. accept treats a path as cached when any root
 * contains it, and the getters and setters convert between AbsolutePath and plain strings.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CachePreferences implements PathFilter2, Persistable {
    private static final Logger2 log = LoggerFactory2.getLogger("statuscache.preferences");

    private final PathSet cacheRoots = new PathSet();
    private File file;

    /**
     * Always returns an instance; a missing file or a caught parse error yields empty roots.
     */
    public static CachePreferences load(File home) {
        return loadFrom(new File(home, "statuscache.xml"));
    }

    private static TypeRegistry createPreferences() {
        DefaultTypeRegistry reg = new DefaultTypeRegistry();
        reg.registerWithClass("Preferences", CachePreferences.class, new CachePreferencesCreator());
        return reg;
    }

    CachePreferences() {
    }

    /**
     * Returns a snapshot of the path strings that later setCacheRoots calls do not change.
     */
    public synchronized Set getCacheRoots() {
        Set roots = new HashSet();
        Iterator iterator = this.cacheRoots.iterator();

        while(iterator.hasNext()) {
            AbsolutePath root = (AbsolutePath)iterator.next();
            roots.add(root.getPath());
        }

        return Collections.unmodifiableSet(roots);
    }

    /**
     * Replaces all roots in memory only; call save to persist them. Each element must be a String
     * or the cast fails.
     */
    public synchronized void setCacheRoots(Set roots) {
        this.cacheRoots.clear();
        Iterator iterator = roots.iterator();

        while(iterator.hasNext()) {
            String root = (String)iterator.next();
            this.cacheRoots.add(AbsolutePath.fromString(root));
        }

    }

    /**
     * Writes the whole state through writeTo into the file chosen at load time, encoded as UTF-8.
     */
    public synchronized void save() {

        try {
            Persistable prefs = (Persistable) this;
            TypeRegistry reg = createPreferences();
            XmlElement element = XmlPersistence.toDocument(prefs, "TalvaTra Status Cache", reg);
            XmlPersistence.write(element, this.file, "UTF-8");

        } catch (IOException e) {
            Preconditions.propagate(e);

        } catch (KeywordFormatException e) {
            Preconditions.propagate(e);
        }
    }

    /**
     * Returns false when there are no roots.
     */
    public boolean accept(AbsolutePath path) {
        Iterator iterator = this.cacheRoots.iterator();

        AbsolutePath root;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            root = (AbsolutePath)iterator.next();

        } while(!root.contains(path, true));

        return true;
    }

    /**
     * The file field is set on both paths because save writes to it.
     */
    private static CachePreferences loadFrom(File file) {

        try {
            XmlElement element = XmlPersistence.parse(file);
            TypeRegistry reg = createPreferences();
            Persistable persistable = XmlPersistence.read(element, reg, XmlOptions.create());
            CachePreferences prefs = (CachePreferences)persistable;
            prefs.file = file;
            return prefs;

        } catch (KeywordFormatException e) {
            log.error(e);

        } catch (XmlElementException e) {
            log.error(e);

        } catch (FileNotFoundException e) {
            log.error(e);
        }

        CachePreferences prefs = new CachePreferences();
        prefs.file = file;
        return prefs;
    }

    /**
     * Sorting keeps the XML in a stable order whatever the set's iteration order.
     */
    public void writeTo(StateWriter writer) {
        List list = new ArrayList();
        Iterator iterator = this.cacheRoots.iterator();

        while(iterator.hasNext()) {
            AbsolutePath root = (AbsolutePath)iterator.next();
            list.add(root.getPath());
        }

        Collections.sort(list);
        writer.writeStrings("cacheRoots", list);
    }

    /**
     * Adds to the existing roots without clearing them first.
     */
    public void readFrom(StateReader reader) {
        Set roots = new HashSet();
        reader.readStrings("cacheRoots", roots);
        Iterator iterator = roots.iterator();

        while(iterator.hasNext()) {
            String root = (String)iterator.next();
            this.cacheRoots.add(AbsolutePath.fromString(root));
        }

    }
}
