package talvatra;

import javax.swing.JComponent;

/**
 * The wizard page of one page of the commit dialog (its configuration page or a CommitPanel):
 * Next asks the commit dialog for the page after it, Finish applies the page and commits.
 */
final class ItemTreeNode extends WizardPage {
  private final PanelDescriptor descriptor;

  ItemTreeNode(final PanelDescriptor descriptor) {
    super(descriptor.getTitle());
    this.descriptor = descriptor;
  }

  public String getHeader() {
    return descriptor.getDescription();
  }

  public JComponent getComponent() {
    return descriptor.getComponent();
  }

  @Override
  public JComponent getDefaultFocus() {
    return descriptor.getDetailComponent();
  }

  @Override
  public void onNext(final WizardDialog dialog) {
    ((CommitController) dialog).onItemSelected(this);
  }

  @Override
  public void onFinish(final WizardDialog dialog) {
    ((CommitController) dialog).onItemChanged(this);
  }
}
