/*
 * Immutable revision number, positive except for the shared ZERO, written to and read from data
 * streams as one long.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Revision {
  public static final Revision ZERO = new Revision(0);

  private final long value;

  public static Revision of(long value) {
    Preconditions.checkArgument(value > 0);
    return new Revision(value);
  }

  public static Revision read(DataInputStream input) throws IOException {
    final long value = input.readLong();
    // A stored value of zero or less comes back as ZERO instead of failing the positive check in
    // of.
    return (value > 0) ? of(value) : ZERO;
  }

  public static boolean isBefore(Revision before, Revision after) {
    Preconditions.checkNotNull(before);
    Preconditions.checkNotNull(after);
    return before.value < after.value;
  }

  public static Revision max(Revision r1, Revision r2) {
    // A null argument yields the other one, and on a tie r1 is kept.
    if (r1 == null) return r2;
    if (r2 == null) return r1;
    return (r1.value >= r2.value) ? r1 : r2;
  }

  private Revision(long value) {
    this.value = value;
  }

  public String toString() {
    return String.valueOf(value);
  }

  public void write(DataOutputStream output) throws IOException {
    output.writeLong(value);
  }
}
