package talvatra;

/**
 * Two renderings of a revision: a list label and the gutter text.
 */
public interface RevisionTextFormatter {

  String formatLabel(LineRevision revision);

  String formatGutter(LineRevision revision);
}
