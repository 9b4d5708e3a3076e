/*
 * Three named option constants; no other instances can exist, and each prints as its name.
 */
package talvatra;

public class Option {
  public static final Option VERSION = new Option("version");
  public static final Option INFO = new Option("info");
  public static final Option MAJOR = new Option("major");

  private final String name;

  private Option(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
