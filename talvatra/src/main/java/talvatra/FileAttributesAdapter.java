/*
 * Exposes a host PropertyStore as a plugin file's extended attributes. Reads and writes go
 * straight to the store, so other holders of that store see the values.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.SvnFileExtendedAttributes;

public class FileAttributesAdapter implements SvnFileExtendedAttributes {
	private final PropertyStore attributes;

	public FileAttributesAdapter(PropertyStore attributes) {
		this.attributes = attributes;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}
