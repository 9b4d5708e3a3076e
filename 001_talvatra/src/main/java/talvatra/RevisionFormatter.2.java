package talvatra;

/**
 * Two renderings of a revision: a list label and the gutter text.
 */
public interface RevisionFormatter {

  String formatLabel(Revision revision);

  String formatGutter(Revision revision);
}
