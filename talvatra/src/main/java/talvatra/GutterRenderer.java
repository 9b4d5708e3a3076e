package talvatra;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.event.DocumentEvent;

/**
 * Draws a gutter, a component before the text component proper. 
 */
public interface GutterRenderer
{
	/**
	 * Must set up whatever getGutterWidth reports.
	 */
	void initMetrics(TextLineView host, FontMetrics fontMetrics);
	
	/**
	 * Called after document edits so the width can follow the line count.
	 */
	void updateMetrics(TextLineView host, FontMetrics fontMetrics, DocumentEvent event);
	
	int getGutterWidth();

	/**
	 * @return the label for the line, or null
	 */
	String getLineLabel(LineElement paintedLine);
	
	void paintLine(TextLineView host, LineElement paintedLine, Graphics g, int y, LineClip clip);
}
