/*
 * A menu item that inserts a stored text into the selected field, titled with a shortened one-line
 * form of that text.
 */
package talvatra;

final class TruncatedTextItem extends OptionsAction {
  private final String text;

  TruncatedTextItem(final String text) {
    this.text = text;
    // Newlines become slashes, and titles over 40 characters are cut to 40 plus "...", so a
    // 50-character text shows 43 characters while selection inserts the full text.
    String title = text.replace('\n', '/');
    if (title.length() > 40) {
      title = title.substring(0, 40) + "...";
    }
    setName(title);
    setDescription("");
  }

  @Override
  protected void onSelect(final OptionsGroup component) {
    MessageHistoryPanel.insertText(text, (TextFieldBase) component.getField());
  }
}
