/*
 * Holds one line of annotated text: the revision, author and date that produced it, the date as
 * display text, and its line number. All values are fixed at construction, and isSameAs compares
 * by identity, so two lines with equal fields still count as different attributes.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class AnnotatedLine implements LineAttribute {

  private final LineRevision revision;
  private final String author;
  private final String text;
  private final Date date;
  private final String dateText;
  private final int lineNumber;

  /**
   * Author, date and dateText may be null, and AnnotationData skips them when they are; the
   * revision is read without a check.
   */
  public AnnotatedLine(@NotNull LineRevision revision, String author, Date date, String dateText, String text, int lineNumber) {
    this.revision = revision;
    this.author = author;
    this.text = text;
    this.date = date;
    this.dateText = dateText;
    this.lineNumber = lineNumber;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public boolean isSameAs(LineAttribute attribute) {
    return attribute == this;
  }

  public @NotNull LineRevision getRevision() {
    return revision;
  }

  public String getAuthor() {
    return author;
  }

  public Date getDate() {
    return date;
  }

  public String getDateText() {
    return dateText;
  }

  public String getText() {
    return text;
  }
}
