/*
 * Object creator that produces a new FileFilter2 for deserialization.
 */
package talvatra;

final class FileFilterFactory implements ObjectCreator {
  public Persistable create() {
    return new FileFilter2();
  }
}
