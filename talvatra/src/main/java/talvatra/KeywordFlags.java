/*
 * Immutable set of six keyword-substitution flags, shared through a cache so equal combinations
 * return one instance. Two text forms exist: a letter code (a, d, i, r, u, h) that toLetters
 * writes and parse reads, and a fixed six-character display name. equals and hashCode cover
 * exactly the six flags, which is what the cache relies on.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public final class KeywordFlags implements NamedItem2 {
    /**
     * Must be declared before NONE, since static fields initialise in order and NONE's creation
     * already stores into this map.
     */
    private static final Map CACHE = new HashMap();
    public static final KeywordFlags NONE = of(false, false, false, false, false, false);

    private final boolean date;
    private final boolean revision;
    private final boolean author;
    private final boolean url;
    private final boolean id;
    private final boolean header;
    private final String flagString;

    /**
     * Builds a candidate and returns the cached equal instance if one exists, otherwise caches the
     * candidate; the parameter order differs from the private constructor's.
     */
    public static KeywordFlags of(boolean author,
                                  boolean date,
                                  boolean id,
                                  boolean revision,
                                  boolean url,
                                  boolean header) {
        KeywordFlags flags = new KeywordFlags(date, revision, author, url, id, header);
        KeywordFlags cached = (KeywordFlags) CACHE.get(flags);
        if (cached == null) {
            cached = flags;
            CACHE.put(flags, flags);
        }
        return cached;
    }

    /**
     * Letters follow the order a, d, i, r, u, h, so parse(toLetters(k)) gives back k.
     */
    public static String toLetters(KeywordFlags keywords) {
        if (keywords == null) {
            return null;
        }

        StringBuffer s = new StringBuffer();
        if (keywords.author) {
            s.append("a");
        }
        if (keywords.date) {
            s.append("d");
        }
        if (keywords.id) {
            s.append("i");
        }
        if (keywords.revision) {
            s.append("r");
        }
        if (keywords.url) {
            s.append("u");
        }
        if (keywords.header) {
            s.append("h");
        }
        return s.toString();
    }

    /**
     * Each letter anywhere in the text sets its flag, so order and repeats do not matter; null
     * gives NONE.
     */
    public static KeywordFlags parse(String keywordsProperty) throws KeywordFormatException {
        if (keywordsProperty == null) {
            return NONE;
        }

        boolean author = keywordsProperty.indexOf('a') >= 0;
        boolean date = keywordsProperty.indexOf('d') >= 0;
        boolean id = keywordsProperty.indexOf('i') >= 0;
        boolean revision = keywordsProperty.indexOf('r') >= 0;
        boolean url = keywordsProperty.indexOf('u') >= 0;
        boolean header = keywordsProperty.indexOf('h') >= 0;

        // Every recognised letter becomes a space; anything left after trimming is foreign, so
        // "ar" passes while "ax" throws. Whitespace is accepted.
        if (keywordsProperty.replace('a', ' ').replace('d', ' ').replace('i', ' ').replace('r', ' ').replace('u', ' ')
                .replace('h', ' ').trim().length() > 0) {
            throw new KeywordFormatException("Bad keyword substitution '" + keywordsProperty + "'");
        }

        return of(author, date, id, revision, url, header);
    }

    private KeywordFlags(boolean date,
                         boolean revision,
                         boolean author,
                         boolean url,
                         boolean id,
                         boolean header) {
        this.date = date;
        this.revision = revision;
        this.author = author;
        this.url = url;
        this.id = id;
        this.header = header;

        // One position per flag in the order A, D, I, R, U, H, with "-" for unset: author and id
        // give "A-I---".
        StringBuffer sb = new StringBuffer(5);
        sb.append(author ? "A" : "-");
        sb.append(date ? "D" : "-");
        sb.append(id ? "I" : "-");
        sb.append(revision ? "R" : "-");
        sb.append(url ? "U" : "-");
        sb.append(header ? "H" : "-");
        flagString = sb.toString();
    }

    public String getName() {
        return flagString;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        KeywordFlags kf = (KeywordFlags) o;
        return kf.date == date &&
                kf.revision == revision &&
                kf.author == author &&
                kf.url == url &&
                kf.id == id &&
                kf.header == header;

    }

    @Override
    public int hashCode() {
        // Each flag owns one bit, so all 64 combinations hash differently: revision and author
        // give 2 | 4 = 6.
        return bitFor(date, 0)
                | bitFor(revision, 1)
                | bitFor(author, 2)
                | bitFor(url, 3)
                | bitFor(id, 4)
                | bitFor(header, 5);
    }

    public boolean isDate() {
        return date;
    }

    public boolean isRevision() {
        return revision;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isUrl() {
        return url;
    }

    public boolean isId() {
        return id;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isAny() {
        return date || revision || author || url || id || header;
    }

    /**
     * Null when no flag is set; otherwise the svn:keywords text, such as "Date Revision".
     */
    public String toKeywordString() {
        return isAny() ? KeywordCodec.format(this) : null;
    }

    private int bitFor(boolean flag, int bitOffset) {
        return (flag ? 1 : 0) << bitOffset;
    }
}
