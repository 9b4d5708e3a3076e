package talvatra;

/**
 * Base of the constant classes whose instances carry a fixed name (their key in settings);
 * toString returns it. Instances compare by identity.
 */
public abstract class NamedEnum {
  private final String name;

  protected NamedEnum(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
