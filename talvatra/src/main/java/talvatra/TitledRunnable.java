package talvatra;

/**
 * A runnable job that also carries a title string.
 */
public interface TitledRunnable
{
  String getTitle();


  void run();
}
