package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The commands the shell integration offers, by name, in the order they were registered, with the
 * licence state they were registered under. ClientConnection asks it for the menu of the selected
 * files and for the command to run.
 */
public final class CommandRegistry {
  private final Validatable settings;
  private final Map commands = new LinkedHashMap();

  public CommandRegistry(Validatable settings) {
    this.settings = settings;
  }

  public Validatable getSettings() {
    return settings;
  }

  /**
   * A later registration under the same name replaces the earlier one.
   */
  public void registerCommand(String name, CommandAction action, String title, String group) {
    commands.put(name, new Entry(name, action, title, group));
  }

  public CommandAction getCommand(String name) {
    final Entry entry = (Entry) commands.get(name);
    return entry != null ? entry.action : null;
  }

  /**
   * One line per command shown for these files: name, title, group and state, separated by tabs.
   * A SKIP command is left out; NO shows it disabled, DEFAULT enabled, QUICK enabled and among the
   * quick commands.
   */
  public List buildMenu(StatusCache4 statuses) {
    final List lines = new ArrayList();
    for (Iterator it = commands.values().iterator(); it.hasNext();) {
      final Entry entry = (Entry) it.next();
      final CommandMode mode = entry.action.resolveMode(statuses);
      if (mode == CommandMode.SKIP) {
        continue;
      }
      final String state = mode == CommandMode.NO ? "disabled" : mode == CommandMode.QUICK ? "quick" : "enabled";
      lines.add(entry.name + "\t" + entry.title + "\t" + entry.group + "\t" + state);
    }
    return lines;
  }

  private static final class Entry {
    final String name;
    final CommandAction action;
    final String title;
    final String group;

    Entry(String name, CommandAction action, String title, String group) {
      this.name = name;
      this.action = action;
      this.title = title;
      this.group = group;
    }
  }
}
