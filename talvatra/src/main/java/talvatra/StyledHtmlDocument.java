/*
 * An HTML document that answers every font request with the system font, whatever the attributes
 * of the text run.
 */
package talvatra;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

class StyledHtmlDocument extends HTMLDocument {
    final HtmlContext owner;

    StyledHtmlDocument(HtmlContext owner, StyleSheet style) {
        super(style);
        this.owner = owner;
    }

    @Override
    public Font getFont(AttributeSet attr) {
        return SystemFonts.getSystemFont();
    }
}
