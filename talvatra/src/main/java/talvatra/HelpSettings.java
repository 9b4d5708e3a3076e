/*
 * Holds persistent help window settings: the frame bounds and the TOC tree width, which defaults
 * to 150. The bounds object is created lazily on the first call to getBounds().
 */
package talvatra;

public class HelpSettings implements Persistable {
	private ClientSettings bounds;

	private int treeWidth = 150;

	public ClientSettings getBounds() {
		if (bounds == null) {
			bounds = new ClientSettings();
		}
		return bounds;
	}

	public int getTreeWidth() {
		return treeWidth;
	}

	public void setTreeWidth(int treeWidth) {
		this.treeWidth = treeWidth;
	}

	public void writeTo(StateWriter sw) {
		// Writes the raw field, which is still null if getBounds() was never called.
		sw.writeObject("bounds", bounds);
		sw.writeInt("treeWidth", treeWidth);
	}

	public void readFrom(StateReader sr) throws KeywordFormatException {
		// The current values serve as defaults when a key is absent.
		bounds = (ClientSettings) sr.readObject("bounds", bounds);
		treeWidth = sr.readInt("treeWidth", treeWidth);
	}
}
