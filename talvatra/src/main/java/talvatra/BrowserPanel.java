package talvatra;

/**
 * A panel showing browser views, whose events listeners can follow.
 */
public interface BrowserPanel {
  BrowserViews getViews();

  void addListener(BrowserViewListener listener);

  void removeListener(BrowserViewListener listener);
}
