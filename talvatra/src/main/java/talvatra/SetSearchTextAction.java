package talvatra;

/**
 * An action titled with a fixed text; performing it sets that text into the search list.
 */
final class SetSearchTextAction extends Action2 {
  private final SearchableList editor;
  private final String text;

  public SetSearchTextAction(final SearchableList editor, final String text) {
    this.editor = editor;
    this.text = text;

    setTitle(text);
  }

  @Override
  public void performAction() {
    editor.setText(text);
  }


}
