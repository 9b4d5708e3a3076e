package talvatra;

/**
 * The settings and services a change report (revision or file changes) and the windows it opens
 * draw from: the same ones the compare actions of a working copy use, which is why callers hand one
 * object in as both.
 */
public interface ChangeReportContext extends WorkingCopyContext2 {
}
