/*
 * Orders table rows by the revision that subclasses extract. A null row or a null revision sorts
 * after every non-null one, whatever the sort order.
 */
package talvatra;

public abstract class RevisionComparator3<T> extends IconColumn<T> {
  protected abstract Long toRevision(T o);

  protected RevisionComparator3(final String name) {
    super(ColumnGroup.DEFAULT, name);
  }

  public final int compare(final Object rawO1, final Object rawO2, final boolean sortOrder) {
    final Long rev1 = (rawO1 != null) ? toRevision((T) rawO1) : null;
    final Long rev2 = (rawO2 != null) ? toRevision((T) rawO2) : null;

    // Example: rev1 null and rev2 equal to 5 gives +1, so the missing revision goes after 5; two
    // nulls compare equal.
    if (rev1 == null) {
      if (rev2 == null) {
        return 0;
      } else {
        return +1;
      }
    }
    if (rev2 == null) {
      return -1;
    }

    // Non-null revisions go through applyOrder, and the result is negated, reversing the order
    // applyOrder would give.
    return -CompareUtils.applyOrder(
        CompareUtils.compareNullSafe(rev1, rev2),
        sortOrder
    );
  }

}
