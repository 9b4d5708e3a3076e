/*
 * Holds the persisted log range choice: the range type plus the last relative day count and
 * revision count, which default to 14 and 100 with no type. readFrom keeps the current value for
 * any absent key and accepts types only from LogRangeType.VALUES.
 */
package talvatra;

public final class LogRangeSettings
    implements Persistable {

  private int relativeTimeDays = 14;
  private int relativeRevisionCount = 100;
  private LogRangeType type;

  public LogRangeType getType() {
    return type;
  }

  public void setType(LogRangeType type) {
    this.type = type;
  }

  public int getRelativeTimeDays() {
    return relativeTimeDays;
  }

  public void setRelativeTimeDays(int relativeTimeDays) {
    this.relativeTimeDays = relativeTimeDays;
  }

  public int getRelativeRevisionCount() {
    return relativeRevisionCount;
  }

  public void setRelativeRevisionCount(int relativeRevisionCount) {
    this.relativeRevisionCount = relativeRevisionCount;
  }

  /**
   * Unlike setType(null), this stores ALL explicitly.
   */
  public void resetType() {
    this.type = LogRangeType.ALL;
  }

  public void writeTo(StateWriter writer) {
    StateHelper.write(writer, "type", type);
    writer.writeInt("relativeTimeDays", relativeTimeDays);
    writer.writeInt("relativeRevisionCount", relativeRevisionCount);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    type = StateHelper.read(reader, "type", type, LogRangeType.VALUES);
    relativeTimeDays = reader.read("relativeTimeDays", relativeTimeDays);
    relativeRevisionCount = reader.read("relativeRevisionCount", relativeRevisionCount);
  }

}
