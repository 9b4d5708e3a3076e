/*
 * Parses a TOC XML stream into a TocEntry tree while the loader is being constructed. The root
 * element must be named toc, and every element below it must be named tocitem. Each element needs
 * a text attribute, which becomes the title, and may carry a target. XML errors and broken rules
 * both surface as HelpException, so a constructed loader always holds a tree.
 */
package talvatra;

import java.io.InputStream;
import java.util.Iterator;

/*
 * Loads, parses and holds the Table Of Contents.
 */
public class TocLoader {
	private final TocEntry toc;

	public TocLoader(InputStream tocStream) throws HelpException {
		this.toc = loadToc(tocStream);
		Preconditions.checkNotNull(toc);
	}

	public TocEntry getToc() {
		return toc;
	}

	private TocEntry loadToc(InputStream tocStream) throws HelpException {
		try {
			XmlDocument doc = new XmlReader(tocStream).parse();

			XmlElement xmlToc = doc.getRoot();
			return parseTocItem(xmlToc, "toc");
		}
		catch (XmlElementException xee) {
			throw new HelpException(xee);
		}
	}

	/**
	 * Recurses over all children, so nesting depth in the XML becomes depth in the tree.
	 */
	private TocEntry parseTocItem(XmlElement item, String expectedName) throws HelpException {
		if (!item.getName().equals(expectedName)) {
			throw new HelpException("Element '" + item + "' must be a 'tocitem'!");
		}

		String title = item.getAttribute("text");
		if (title == null) {
			throw new HelpException("Element '" + item + "' must contain an attribute 'text'!");
		}

		// An element without a target gives an entry that only groups its children.
		String link = item.getAttribute("target");

		TocEntry entry = new TocEntry(title, link);
		for (Iterator it = item.getChildren(); it.hasNext();) {
			entry.addChild(parseTocItem((XmlElement) it.next(), "tocitem"));
		}

		return entry;
	}
}
