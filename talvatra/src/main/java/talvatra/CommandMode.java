package talvatra;

/**
 * How a shell command shows for the selected files: visible but disabled (NO), left out of the
 * menu (SKIP), in the menu (DEFAULT), or also among the quick commands (QUICK).
 */
public enum CommandMode {
  NO,
  SKIP,
  DEFAULT,
  QUICK
}
