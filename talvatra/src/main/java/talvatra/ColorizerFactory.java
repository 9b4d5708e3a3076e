/*
 * Builds the three colorizers on the same data and refresher. The list order becomes the combo
 * order, so revision coloring is the one at index 0.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListCellRenderer;

public final class ColorizerFactory {

  public static List createColorizers(Refresher refresher, AnnotationData data, ListCellRenderer revisionRenderer) {
    final List result = new ArrayList();
    result.add(new RevisionColorizer(refresher, data, revisionRenderer));
    result.add(new AgeColorizer(refresher, data));
    result.add(new AuthorColorizer(refresher, data));
    return result;
  }
}
