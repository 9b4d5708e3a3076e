/*
 * Draws one-based line numbers, right-aligned in a gutter sized for the widest number. The width
 * is recomputed from the line count on every document update.
 */
package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.event.DocumentEvent;

/**
 * Draws the line numbers.
 */
public final class LineNumberGutter implements GutterRenderer
{
	private int gutterWidth;
	
	public void initMetrics(TextLineView host, FontMetrics fontMetrics)
	{
		String text = "";

		final int lineCount = host.getEditorDocument().getLineTree().getLineCount();
		int digitCount = NumberUtil.digitCount(lineCount + 1);
		// The width is that of a run of nines padded to the digit count of lineCount + 1, plus 2 *
		// 4 pixels of margin.
		text = TextUtil.padLeft(text, digitCount, '9');
		
		gutterWidth = host.getContainerFontMetrics().stringWidth(text) + (2 * 4);
	}
	
	public void updateMetrics(TextLineView host, FontMetrics fontMetrics, DocumentEvent event)
	{
		initMetrics(host, fontMetrics);
	}
	
	public int getGutterWidth() {
		return gutterWidth;
	}

	/**
	 * @return always null
	 */
	public String getLineLabel(LineElement paintedLine) {
		return null;
	}
	
	public void paintLine(TextLineView host, LineElement paintedLine, Graphics g, int y, LineClip clip) {
		final String text = formatLineNumber(host.getEditorDocument().getLineTree().indexOf(paintedLine));

		g.setColor(Color.black);
		int sw = host.getContainerFontMetrics().stringWidth(text);
		// Right-aligns the number so it ends 8 pixels left of the gutter edge given by the clip.
		g.drawString(text, clip.getGutter() - 8 - sw, y);
	}

	private static String formatLineNumber(int lineIndex) {
		return String.valueOf(lineIndex + 1);
	}
	
}
