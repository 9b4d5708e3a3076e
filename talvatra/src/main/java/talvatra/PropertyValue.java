/*
 * A property that carries a second byte array, contents, alongside the bytes inherited from
 * SvnProperty; ChangeStatus compares the two.
 */
package talvatra;

import java.io.UnsupportedEncodingException;

public final class PropertyValue extends SvnProperty {
    private byte[] contents;

    public byte[] getContents() {
        return contents;
    }

    public void setContents(byte[] contents) {
        this.contents = contents;
    }

    public String getContentsText() {
        if (contents == null)
            return null;
        if (isBinary())
            return null;

        try {
            // UTF-8 is a charset every Java platform must support, so the platform-default
            // fallback is not normally reached.
            return new String(contents, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(contents);
        }
    }
}
