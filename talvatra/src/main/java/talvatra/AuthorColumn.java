/*
 * Column titled "Author" whose cell text is the author of the log entry inside each EntryHolder
 * row.
 */
package talvatra;

public final class AuthorColumn extends ComparingRenderer {
  public AuthorColumn() {
    super(LogText.getAuthor());
  }

  protected String getText(EntryHolder entryHolder) {
    return entryHolder.getEntry().getAuthor();
  }

  @Override
  protected String toText(Object obj) {
    return this.getText((EntryHolder) obj);
  }
}
