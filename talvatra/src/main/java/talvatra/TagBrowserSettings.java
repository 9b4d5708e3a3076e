package talvatra;

/**
 * The tag browser's section of the project settings. No value of it is read by the program yet,
 * so it stores none.
 */
public final class TagBrowserSettings implements Persistable {

  public void writeTo(StateWriter writer) {
  }

  public void readFrom(StateReader reader) {
  }
}
