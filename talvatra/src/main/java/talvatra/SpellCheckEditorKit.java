/*
 * Wraps the styled kit's own view factory so that each content (leaf text) element is drawn by
 * MisspellingView, and every other element still gets the styled factory's view. The marking is
 * read from a run's attributes each time it paints.
 */
package talvatra;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Styled editor kit that underlines text marked as misspelled (SpellCheckingEditor.MISSPELLED_KEY)
 * with a red zigzag line.
 */
public class SpellCheckEditorKit extends StyledEditorKit {
  /**
   * super.getViewFactory() is the styled kit's factory; an unqualified call would reach the
   * override below and return this field, still null during initialization.
   */
  private final ViewFactory factory = new SpellCheckViewFactory(super.getViewFactory());

  public ViewFactory getViewFactory() {
    return factory;
  }

  private static final class SpellCheckViewFactory implements ViewFactory {
    private final ViewFactory styledFactory;

    SpellCheckViewFactory(ViewFactory styledFactory) {
      this.styledFactory = styledFactory;
    }

    public View create(Element element) {
      if (AbstractDocument.ContentElementName.equals(element.getName())) {
        return new MisspellingView(element);
      }
      return styledFactory.create(element);
    }
  }

  private static final class MisspellingView extends LabelView {
    MisspellingView(Element element) {
      super(element);
    }

    public void paint(Graphics g, Shape allocation) {
      super.paint(g, allocation);
      if (!Boolean.TRUE.equals(getAttributes().getAttribute(SpellCheckingEditor.MISSPELLED_KEY))) {
        return;
      }
      final Rectangle r = allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds();
      // Two pixels below the baseline: the run's top plus the font ascent.
      final int y = r.y + (int) getGlyphPainter().getAscent(this) + 2;
      g.setColor(Color.RED);
      for (int x = r.x; x < r.x + r.width - 1; x += 2) {
        // Each 2-pixel diagonal flips direction with x/2: x=10 runs from y+1 to y+0 at 12, then
        // x=12 from y+0 to y+1; phase follows absolute x, so adjacent runs join up.
        g.drawLine(x, y + (x / 2 % 2), x + 2, y + ((x / 2 + 1) % 2));
      }
    }
  }
}
