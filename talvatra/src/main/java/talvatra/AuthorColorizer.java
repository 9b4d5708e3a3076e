/*
 * Gives each author a pale color, spreading the hues by the author's rank in usage order. update
 * rebuilds the map from the current data. A line with no author, or with an author not seen by the
 * last update, gets null.
 */
package talvatra;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

final class AuthorColorizer extends Colorizer {

  private final Map colors = new HashMap();
  private final AnnotationData data;

  public AuthorColorizer(Refresher refresher, AnnotationData data) {
    super(refresher);
    Preconditions.notNull(data);
    this.data = data;
  }

  @Override
  public Color colorOf(AnnotatedLine line) {
    return line.getAuthor() != null ? (Color) colors.get(line.getAuthor()) : null;
  }

  @Override
  public JComponent createControl() {
    // This colorizer has no extra settings, so ColorByControl shows its empty panel instead.
    return null;
  }

  public String getName() {
    return ColumnLabels2.getAuthorLabel();
  }

  @Override
  public void update() {
    colors.clear();
    final List authors = data.getAuthorsByUsage();
    for (int i = 0; i < authors.size(); i++) {
      final String author = (String) authors.get(i);
      // With 4 authors, indices 0 to 3 give f values of 0, 0.25, 0.5 and 0.75, and hues of 0,
      // 0.15, 0.3 and 0.45, so the hues stay below 0.6.
      float f = (1f * i) / authors.size();
      colors.put(author, Color.getHSBColor(f * 0.6f, 0.15f, 0.95f));
    }
  }
}
