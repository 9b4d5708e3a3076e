/*
 * Interned wrapper around a MIME type string, null included, that classifies it as text or binary
 * through the SVN library and builds a short display name.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNProperty;

public final class MimeType implements NamedItem2 {
    private static final Map CACHE = new HashMap();
    public static final MimeType UNKNOWN = new MimeType(null);
    public static final MimeType OCTET_STREAM = new MimeType("application/octet-stream");

    private final String mimeType;

    /**
     * The first call for each string creates or selects the instance and caches it, so equal
     * strings give the same object; null and octet-stream map to the predefined constants.
     */
    public static MimeType of(final String mimeType) {
        MimeType mt = (MimeType) CACHE.get(mimeType);
        if (mt == null) {
            if (CompareUtils.equalsNullSafe(mimeType, UNKNOWN.mimeType)) {
                mt = UNKNOWN;
            } else if (CompareUtils.equalsNullSafe(mimeType, OCTET_STREAM.mimeType)) {
                mt = OCTET_STREAM;
            } else {
                mt = new MimeType(mimeType);
            }
            CACHE.put(mimeType, mt);
        }
        return mt;
    }

    private MimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isText() {
        return SVNProperty.isTextMimeType(mimeType);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Text types show their subtype, "text/xml" becoming "Text (xml)"; a null type that the
     * library classes as text gives "Text"; octet-stream gives "Binary" and anything else "Binary
     * (type)".
     */
    public String getName() {
        if (isText()) {
            if (mimeType == null) {
                return "Text";
            }
            int pos = mimeType.indexOf('/');
            if (pos >= 0) {
                return "Text (" + mimeType.substring(pos + 1) + ")";
            }
        }

        if ("application/octet-stream".equals(mimeType)) {
            return "Binary";
        } else {
            return "Binary (" + mimeType + ")";
        }
    }

}
