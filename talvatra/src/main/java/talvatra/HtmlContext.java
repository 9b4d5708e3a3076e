package talvatra;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A read-only HTML text in the dialog's system font, wrapping at the width it is given, whose
 * links are handed to the listeners added to it.
 */
public class HtmlContext {
	private final HtmlTextPane pane = new HtmlTextPane( this );

	public HtmlContext() {
		pane.setEditable( false );
		pane.setOpaque( false );
		pane.setBorder( null );
		HTMLEditorKit kit = (HTMLEditorKit) pane.getEditorKit();
		pane.setDocument( new StyledHtmlDocument( this, kit.getStyleSheet() ) );
		pane.setForeground( UIManager.getColor( "Label.foreground" ) );
	}

	/**
	 * A component showing the HTML text, wrapped to the given width.
	 */
	public static JComponent createHtmlLabel( String html, int width ) {
		HtmlContext context = new HtmlContext();
		context.setText( html );
		JComponent component = context.getComponent();
		component.setSize( new Dimension( width, Short.MAX_VALUE ) );
		component.setPreferredSize( new Dimension( width, component.getPreferredSize().height ) );
		return component;
	}

	public void setText( String html ) {
		pane.setText( html );
		pane.setCaretPosition( 0 );
	}

	public void add( String html ) {
		setText( html );
	}

	public void show( String html ) {
		setText( html );
	}

	public void addLinkListener( HyperlinkListener listener ) {
		pane.addHyperlinkListener( listener );
	}

	public void add( HyperlinkListener listener ) {
		addLinkListener( listener );
	}

	public JComponent getComponent() {
		return pane;
	}
}
