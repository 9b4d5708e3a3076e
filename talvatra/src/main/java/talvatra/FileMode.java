/*
 * Two identity-compared mode constants; the private constructor prevents any other instances.
 */
package talvatra;

public final class FileMode {
  public static final FileMode CREATE = new FileMode();
  public static final FileMode REPLACE = new FileMode();

  private FileMode() {}
}
