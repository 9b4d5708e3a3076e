/*
 * Contract for turning an XmlDocument back into Persistable objects, either the whole document at
 * once or one element at a time with its namespace and type name.
 */
package talvatra;

public interface ElementLoader {
	public void load(XmlDocument root)
			throws LoadException;

	public Persistable createNode(final String namespace, final String type, final XmlElement element)
			throws XmlElementException;

	public Persistable resolveLink(final String namespace, final String type, final XmlElement element)
			throws XmlElementException;
}
