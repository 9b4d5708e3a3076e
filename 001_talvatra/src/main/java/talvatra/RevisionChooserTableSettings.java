package talvatra;

/**
 * The table settings of the revision chooser, a section of the browser settings. No value of it
 * is read by the program yet, so it stores none.
 */
public final class RevisionChooserTableSettings implements Persistable {

  public void writeTo(StateWriter writer) {
  }

  public void readFrom(StateReader reader) {
  }
}
