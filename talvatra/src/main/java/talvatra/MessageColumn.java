/*
 * Table column that shows each row's commit message, read through the EntryOrigin's graph and cut
 * down to a preview.
 */
package talvatra;

class MessageColumn extends ComparingRenderer {

  final RevisionGraphPanel2 panel;

  MessageColumn(RevisionGraphPanel2 panel, String name) {
    super(name);
    this.panel = panel;
  }

  protected String getMessagePreview(TreeBranch loc) {
    String message = ((EntryOrigin) loc.getValue()).getGraph().getMessage();
    // A message over 120 characters keeps its first 120 plus an ellipsis from
    // Messages2.withEllipsis; e.g. a 300-character message shows characters 0 to 119.
    if (message.length() > 120) {
      message = Messages2.withEllipsis(message.substring(0, 120));
    }
    return message;
  }

  @Override
  protected String toText(Object o) {
    return getMessagePreview((TreeBranch)o);
  }
}
