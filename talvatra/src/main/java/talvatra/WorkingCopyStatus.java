package talvatra;

/**
 * The state of a transaction: KNOWN (seen), UNKNOWN (new since last seen), and when merge info is
 * checked PRESENT (merged into the working copy) or MANAGED (not merged yet).
 */
public enum WorkingCopyStatus {
  KNOWN, UNKNOWN, PRESENT, MANAGED
}
