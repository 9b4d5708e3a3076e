/*
 * Persists patch-URL settings: a most-recently-used list of up to ten patch sources and three
 * flags for ignoring EOL style and whitespace. createRegistry binds the two persisted type names
 * to their classes and factories so the state reader can rebuild both kinds of object. writeTo and
 * readFrom use the same keys.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PatchUrlsSettings implements Persistable {

    public static TypeRegistry createRegistry() {
        DefaultTypeRegistry registry = new DefaultTypeRegistry();
        registry.registerWithClass("PatchUrlsSettings", PatchUrlsSettings.class, new PatchUrlsSettingsFactory());
        registry.registerWithClass("PatchUrlsLastSource", PatchSourceSpec.class, new PatchUrlsLastSourceFactory());
        return registry;
    }

    /**
     * Newest entries come first, and addLastSource keeps at most ten.
     */
    private final List lastSources = new ArrayList();

    private boolean ignoreEolStyle;

    private boolean ignoreAllWhitespace;

    private boolean ignoreAmountOfWhitespace;

    public List getLastSources() {
        return Collections.unmodifiableList(this.lastSources);
    }

    /**
     * Removes every entry whose profile, from path and to path all equal the new one, then puts
     * the new one at the front and trims the list to ten. Only the to path is compared in a
     * null-tolerant way. For example, re-adding the second of ten entries moves it to the front
     * and leaves ten entries; adding a new entry to a full list drops the last one.
     */
    public void addLastSource(PatchSourceSpec lastSource) {
        Preconditions.checkNotNull(lastSource);
        // The loop runs over a copy, so removing entries does not disturb the iteration.
        for (Iterator iterator = new ArrayList(this.lastSources).iterator(); iterator.hasNext();) {
            PatchSourceSpec spec = (PatchSourceSpec) iterator.next();
            if (spec.getProfile().equals(lastSource.getProfile()) && spec.getFrom().equals(lastSource.getFrom()) && Objects.equals(spec.getTo(), lastSource.getTo())) {
                this.lastSources.remove(spec);
            }
        }

        this.lastSources.add(0, lastSource);
        while (this.lastSources.size() > 10) {
            this.lastSources.remove(this.lastSources.size() - 1);
        }
    }

    public boolean isIgnoreEolStyle() {
        return ignoreEolStyle;
    }

    public void setIgnoreEolStyle(boolean ignoreEolStyle) {
        this.ignoreEolStyle = ignoreEolStyle;
    }

    public boolean isIgnoreAllWhitespace() {
        return ignoreAllWhitespace;
    }

    public void setIgnoreAllWhitespace(boolean ignoreAllWhitespace) {
        this.ignoreAllWhitespace = ignoreAllWhitespace;
    }

    public boolean isIgnoreAmountOfWhitespace() {
        return ignoreAmountOfWhitespace;
    }

    public void setIgnoreAmountOfWhitespace(boolean ignoreAmountOfWhitespace) {
        this.ignoreAmountOfWhitespace = ignoreAmountOfWhitespace;
    }

    public void writeTo(StateWriter stateWriter) {
        stateWriter.writeList("lastSources", this.lastSources);
        stateWriter.writeBoolean("ignoreEolStyle", this.ignoreEolStyle);
        stateWriter.writeBoolean("ignoreAllWhitespace", this.ignoreAllWhitespace);
        stateWriter.writeBoolean("ignoreAmountOfWhitespace", this.ignoreAmountOfWhitespace);
    }

    public void readFrom(StateReader stateReader) throws KeywordFormatException {
        stateReader.readList("lastSources", this.lastSources);
        for (Iterator iterator = this.lastSources.iterator(); iterator.hasNext();) {
            PatchSourceSpec spec = (PatchSourceSpec) iterator.next();
            // Entries missing a profile or from path are dropped on load, because addLastSource
            // calls equals on both values.
            if (spec.getProfile() == null || spec.getFrom() == null) {
                iterator.remove();
            }
        }

        // The current field value serves as the default when a key is absent from the saved state.
        this.ignoreEolStyle = stateReader.readBoolean("ignoreEolStyle", this.ignoreEolStyle);
        this.ignoreAllWhitespace = stateReader.readBoolean("ignoreAllWhitespace", this.ignoreAllWhitespace);
        this.ignoreAmountOfWhitespace = stateReader.readBoolean("ignoreAmountOfWhitespace", this.ignoreAmountOfWhitespace);
    }

}
