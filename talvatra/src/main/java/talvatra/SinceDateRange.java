/*
 * Revision range starting at the first revision after a given date; getLimit returns 0.
 * resolveRange first asks the cache strategy for both bounds. When those bounds give an empty
 * range, it queries the repository directly. If the range is still empty it shows a notice and
 * returns null, so callers must handle null.
 */
package talvatra;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SinceDateRange
  implements RevisionRange2
{
  private static final DateFormat DATE_FORMAT = DateFormats.createFormatter(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

  private final Date sinceDate;

  public SinceDateRange(final Date aSinceDate)
  {
    sinceDate = aSinceDate;
  }

  /**
   * IOException is rethrown as ClientException; Lombok's SneakyThrows lets other checked
   * exceptions pass without a throws clause.
   */
  @lombok.SneakyThrows
  public RevisionSpec resolveRange(final RepositoryLocation aLocation, final CacheResult aStrategy,
                                   final RepositoryFactory aRepositoryFactory,
                                   final String aCaption, final ValueSource aOwner)
  {
    long revisionFrom;
    long revisionTo;
    try
    {
      // Example: revision 41 at the date and latest 50 give a start of 42; if the latest is also
      // 41, then 42 > 41 and the repository is queried instead.
      revisionFrom = aStrategy.getRevisionAtDate(aLocation, sinceDate, aRepositoryFactory) + 1L;
      revisionTo = aStrategy.getLatestRevision(aLocation, aRepositoryFactory);
      // nothing found: query the repository directly
      if (revisionFrom > revisionTo)
      {
        revisionFrom = RepositoryQueries.getRevisionAtDate(aLocation, sinceDate, aRepositoryFactory) + 1L;
        revisionTo = RepositoryQueries.getLatestRevision(aLocation, aRepositoryFactory);
      }
    }
    catch (final IOException exception)
    {
      throw new ClientException(exception.getMessage());
    }
    if (revisionFrom > revisionTo)
    {
      Dialogs.showNotice(aCaption, "No revisions found since " + DATE_FORMAT.format(sinceDate) + ".", null, aOwner);
      return null;
    }
    // Only the start revision is returned; revisionTo is used only to detect an empty range.
    return RevisionSpec.ofNumber(revisionFrom);
  }

  public int getLimit()
  {
    return 0;
  }

}
