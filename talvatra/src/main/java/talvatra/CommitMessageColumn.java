/*
 * Column titled "Commit Message" that shows each row's message. A message longer than 120
 * characters is cut to its first 120 and prepared, and the result is then formatted together with
 * the entry's repository path.
 */
package talvatra;

public final class CommitMessageColumn extends ComparingRenderer {
  private final MessageFormatter messageFormatter;

  public CommitMessageColumn(MessageFormatter messageFormatter) {
    super(LogText.getCommitMessage());
    this.messageFormatter = messageFormatter;
  }

  protected String getMessageText(EntryHolder entryHolder) {
    String s = entryHolder.getEntry().getMessage();
    // A 300-character message keeps characters 0 to 119 only. A message of exactly 120 characters
    // stays whole and is not passed to prepare.
    if (s.length() > 120) {
      s = Messages2.prepare(s.substring(0, 120));
    }
    return messageFormatter.format(entryHolder.getEntry().getRepositoryPath(), s, false);
  }

  @Override
  protected String toText(Object obj) {
    return this.getMessageText((EntryHolder) obj);
  }
}
