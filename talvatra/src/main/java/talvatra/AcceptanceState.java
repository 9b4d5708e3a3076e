package talvatra;

/**
 * Whether the server accepted the credentials of a profile, proxy or connector: not tried yet,
 * entered and on their way (pending), accepted, or rejected. Stored by name.
 */
public enum AcceptanceState {
  unknown, pending, acknowledged, failed;

  public static void write(StateWriter writer, String key, AcceptanceState state) {
    writer.writeString(key, state != null ? state.name() : null);
  }

  /**
   * A missing or unknown name reads as the given current state.
   */
  public static AcceptanceState read(StateReader reader, String key, AcceptanceState current) {
    final String name = reader.readString(key, null);
    if (name == null) {
      return current;
    }
    try {
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return current;
    }
  }
}
