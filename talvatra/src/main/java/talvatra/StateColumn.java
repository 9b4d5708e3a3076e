/*
 * Table column that shows and sorts rows by how a node changed, judged only by whether it existed
 * before and after the change.
 */
package talvatra;

final class StateColumn extends IconlessRenderer
{
  public StateColumn()
  {
    super("State");
  }

  /**
   * The mapping is: before and after gives "Modified", only after gives "Added", only before gives
   * "Removed", and neither gives "?".
   */
  protected String getStateText(RevisionRow row)
  {
    NodeChange change = row.getStatus();

    boolean existedBefore = change.existsBefore();
    boolean existsAfter = change.existsAfter();

    if (existedBefore && existsAfter)
    {
      return "Modified";
    }
    else if (!existedBefore && existsAfter)
    {
      return "Added";
    }
    else if (existedBefore && !existsAfter)
    {
      return "Removed";
    }
    else
    {
      return "?";
    }
  }

  public int compareRows(RevisionRow o1, RevisionRow o2, boolean descending)
  {
    NodeChange change1 = o1.getStatus();
    NodeChange change2 = o2.getStatus();

    int s1 = getStateRank(change1);
    int s2 = getStateRank(change2);

    // Descending sorting flips the sign, so equal ranks still compare as 0.
    return CompareUtils.compareInts(s1, s2) * (descending ? -1 : 1);
  }

  /**
   * The sort order differs from the text order: Modified is 0, Removed is 1, Added is 2, and
   * neither is 3.
   */
  private static int getStateRank(NodeChange change)
  {
    boolean existedBefore = change.existsBefore();
    boolean existsAfter = change.existsAfter();

    if (existedBefore && existsAfter)
    {
      return 0;
    }
    else if (existedBefore && !existsAfter)
    {
      return 1;
    }
    else if (existsAfter)
    {
      return 2;
    }
    return 3;
  }

  @Override
  protected String toText(Object object)
  {
    return getStateText((RevisionRow) object);
  }

  public int compare(Object o1, Object o2, boolean descending)
  {
    return compareRows((RevisionRow) o1, (RevisionRow) o2, descending);
  }
}
