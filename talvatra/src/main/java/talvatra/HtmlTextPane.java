/*
 * Text pane that renders HTML through HTMLEditorKit and always tracks the viewport width, so text
 * wraps instead of scrolling sideways.
 */
package talvatra;

import javax.swing.JTextPane;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

class HtmlTextPane extends JTextPane
{
	final HtmlContext owner;

	HtmlTextPane( HtmlContext htmlContext )
	{
		owner = htmlContext;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	@Override
	protected EditorKit createDefaultEditorKit()
	{
		return new HTMLEditorKit();
	}
}
