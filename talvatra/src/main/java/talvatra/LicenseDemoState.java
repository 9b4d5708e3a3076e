/*
 * Persistent state holding a demo-mode flag and the time of the next reminder. describe registers
 * it under LicenseSettings, so LicenseStateFactory can build an empty instance for readFrom to
 * fill.
 */
package talvatra;

public final class LicenseDemoState implements Persistable {
  private Boolean runInDemoMode;
  private long nextRemindAt;

  public static TypeRegistry describe() {
    TypeRegistry typeRegistry = new DefaultTypeRegistry();
    typeRegistry.registerWithClass("LicenseSettings", LicenseDemoState.class, new LicenseStateFactory());
    return typeRegistry;
  }

  public boolean isReminderDue() {
    long now = System.currentTimeMillis();
    // The reminder is due once the stored time has passed, or when the clock reads more than a day
    // before it. Postponed at T, it is due after T+86,400,000 ms, or if the clock is set back
    // before T. A fresh state holding 0 is due at once.
    return now > nextRemindAt || now < nextRemindAt - 24 * 60 * 60 * 1000;
  }

  public void postponeReminder() {
    nextRemindAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("runInProfessionalDemoMode", runInDemoMode);
    writer.writeLong("nextRemindAt", nextRemindAt);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // The current values are passed as defaults, so a missing key leaves its field unchanged.
    runInDemoMode = reader.readBoolean("runInProfessionalDemoMode", runInDemoMode);
    nextRemindAt = reader.readLong("nextRemindAt", nextRemindAt);
  }
}
