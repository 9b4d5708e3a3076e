/*
 * Label showing the browser's revision and the selected node's path, rebuilt on every selection
 * change.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class RevisionLabelView implements ComponentProvider2 {
  private final JLabel label;
  private final RepositoryBrowserModel model;
  private final BrowserSelection selectionSource;

  public RevisionLabelView(final RepositoryBrowserModel model) {
    this.model = Preconditions.checkNotNull(model);
    this.label = new TooltipLabel();
    this.selectionSource = model.getTreeModel().getSelection();
    // Registers before the first update, so later selection changes reach onChange.
    this.selectionSource.addListener(this);

    updateLabel();
  }

  public void onChange() {
    updateLabel();
  }

  public JComponent getComponent() {
    return label;
  }

  private void updateLabel() {
    if (model == null) {
      label.setText("No repository");
      return;
    }

    final StringBuilder sb = new StringBuilder();

    // A null revision means HEAD: the label reads "HEAD" or "Revision 42", then " of " and the
    // selected path when a node is selected.
    final Long rev = model.getRevision();
    if (rev == null) {
      sb.append("HEAD");
    } else {
      sb.append("Revision ");
      sb.append(rev);
    }

    final NodeBase node = selectionSource.getSelectedItem();
    if (node != null) {
      RepositoryLocation l = model.getUrl().resolve(node.getEntry());
      sb.append(" of ");
      sb.append(PathFormatter2.INSTANCE.format(l));
    }

    label.setText(sb.toString());
  }
}
