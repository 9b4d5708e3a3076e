package talvatra;

final class ShowDiffAction extends Action2 {
  private final CommitItem2 item;
  private final TextFieldBase pane;

  public ShowDiffAction(final CommitItem2 item, TextFieldBase pane) {
    this.item = item;
    this.pane = pane;
    setName(item.getTitle());
    setDescription("");
    configure();
  }

  @Override
  public boolean isEnabled() {
    return super.isEnabled() && item.isSelectable();
  }

  @Override
  public void perform() {
    final String text = item.getText();
    // Items without a text, such as NullCommitItem, insert nothing. Enabling also requires a
    // selectable item.
    if (text == null) {
      return;
    }
    MessageHistoryPanel.insertText(text, pane);
  }
}
