/*
 * Gutter renderer that does nothing: zero width, no labels and no painting, for views without a
 * gutter.
 */
package talvatra;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.event.DocumentEvent;

public final class NullGutterRenderer implements GutterRenderer
{
	/**
	 * Single shared instance; the constructor is private.
	 */
	public static final NullGutterRenderer INSTANCE = new NullGutterRenderer();
	
	private NullGutterRenderer() {
	}

	public void initMetrics(TextLineView host, FontMetrics fontMetrics) {
	}

	public void updateMetrics(TextLineView host, FontMetrics fontMetrics, DocumentEvent event) {
	}

	public int getGutterWidth() {
		return 0;
	}

	public String getLineLabel(LineElement paintedLine) {
		return null;
	}
	
	public void paintLine(TextLineView host, LineElement paintedLine, Graphics g, int y, LineClip clip) {
	}
	
}
