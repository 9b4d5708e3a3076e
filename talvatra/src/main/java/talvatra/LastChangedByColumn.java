/*
 * Text column labelled Last Changed By that shows and compares each RevisionNode's author.
 */
package talvatra;

final class LastChangedByColumn
  extends ComparingRenderer
{
  public LastChangedByColumn()
  {
    super("Last Changed By");
  }

  protected String getLastChangedBy(RevisionNode cv) {
    return cv.getAuthor();
  }

  @Override
  protected String toText(Object o)
  {
    return getLastChangedBy((RevisionNode)o);
  }
}
