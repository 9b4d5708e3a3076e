/*
 * Shared base for lock-related commit pages: a fixed locks title, the locks hint as description,
 * and a close handler that does nothing.
 */
package talvatra;

abstract class AbstractPage implements CommitPanel
{
  public final String getTitle()
  {
    return CommitStrings.locksTitle() ;
  }

  public String getDescription()
  {
    return CommitStrings.locksHint();
  }

  public void onClose()
  {
  }
}
