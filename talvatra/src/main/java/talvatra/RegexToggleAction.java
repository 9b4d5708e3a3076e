package talvatra;

/**
 * A checkable action that toggles regular-expression matching. The flag lives in the list's
 * FindConfiguration when one exists; otherwise the local regex field is used. Reading, selecting
 * and toggling all follow that same choice.
 */
final class RegexToggleAction extends Action2 {
  private final SearchableList editor;

  private boolean regex;

  public RegexToggleAction(final SearchableList editor) {
    this.editor = editor;

    setTitle("Regular Expressions");
    setDescription("Interpret the search pattern as regular expression.");
    setCheckable(true);

    editor.addValueListener(new RegexStateListener(this));

    updateSelected();
  }

  @Override
  public void performAction() {
    final FindConfiguration history = editor.getHistory();
    // With a history, the new value inverts the history's flag rather than the local field. For
    // example, a history flag of false gives true, and both the history and the local field store
    // true.
    regex = history != null ? !history.isRegularExpressions() : !regex;

    if (history != null) {
      history.setRegularExpressions(regex);
    }

    editor.updateState();
    editor.refresh();
  }

  public boolean isRegexEnabled() {
    final FindConfiguration history = editor.getHistory();
    return history != null ? history.isRegularExpressions() : regex;
  }

  final void updateSelected() {
    final FindConfiguration history = editor.getHistory();
    setSelected(history != null ? history.isRegularExpressions() : regex);
  }


}
