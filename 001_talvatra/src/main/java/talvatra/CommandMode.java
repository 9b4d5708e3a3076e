package talvatra;

/**
 * How a shell command shows for the selected files: not at all (NO), in the menu (DEFAULT), also
 * among the quick commands (QUICK), or left out of this menu although it could run (SKIP).
 */
public enum CommandMode {
  NO,
  SKIP,
  DEFAULT,
  QUICK
}
