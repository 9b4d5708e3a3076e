package talvatra;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layouts of the transactions tree, each a way to group the revisions into folders: by day,
 * week, month or year, by path or by commit message. Holds the layout the view currently uses;
 * the View menu offers one radio action per layout.
 */
public final class TransactionLayouts {
  private static final Map LAYOUTS = new LinkedHashMap();

  static {
    LAYOUTS.put(ActionKey.of("transactionsLayoutDay"), new Layout("day", "By Day", "Group the transactions by day."));
    LAYOUTS.put(ActionKey.of("transactionsLayoutWeek"), new Layout("week", "By Week", "Group the transactions by week, then by day."));
    LAYOUTS.put(ActionKey.of("transactionsLayoutMonth"), new Layout("month", "By Month", "Group the transactions by month, then by day."));
    LAYOUTS.put(ActionKey.of("transactionsLayoutYear"), new Layout("year", "By Year", "Group the transactions by year, then by month."));
    LAYOUTS.put(ActionKey.of("transactionsLayoutPath"), new Layout("path", "By Path", "Group the transactions by path."));
    LAYOUTS.put(ActionKey.of("transactionsLayoutMessage"), new Layout("message", "By Message", "Group the transactions by commit message, then by day."));
  }

  private static final String DEFAULT_LAYOUT = "day";

  private String layoutId = DEFAULT_LAYOUT;

  /**
   * Registers the names of the layout actions.
   */
  public static void addLayoutOptions(ActionRegistry2 registry) {
    for (Iterator it = LAYOUTS.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final Layout layout = (Layout) entry.getValue();
      registry.register((ActionKey) entry.getKey(), layout.name, layout.description);
    }
  }

  public static void addLayoutsTo(MenuBuilder menu) {
    for (Iterator it = LAYOUTS.keySet().iterator(); it.hasNext();) {
      menu.addButton((ActionKey) it.next());
    }
  }

  /**
   * One radio action per layout: choosing it switches the view to that layout and refreshes the
   * actions that depend on the view's model.
   */
  public Map addLayoutsTo(TransactionTreeView view, Base model) {
    final Map actions = new LinkedHashMap();
    for (Iterator it = LAYOUTS.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final Layout layout = (Layout) entry.getValue();
      final Action2 action = new SelectLayoutAction(layout.id, view, model, actions);
      // Named here too, for the menu of the panel's Layout button, which lists them directly.
      action.setName(layout.name);
      action.setDescription(layout.description);
      actions.put(entry.getKey(), action);
    }
    return actions;
  }

  public synchronized String getLayoutId() {
    return layoutId;
  }

  /**
   * An unknown or missing id (such as one saved by an older version) selects the default layout.
   */
  public synchronized void selectLayout(String id) {
    layoutId = findLayout(id) != null ? id : DEFAULT_LAYOUT;
  }

  /**
   * The folder tree of the revisions in the current layout; the root itself holds no revisions.
   */
  public HistoryFolder groupRevisions(List revisions, DateFormat format) {
    final DateGrouping grouping = createGrouping(getLayoutId());
    return new HistoryFolder(grouping.group(revisions, format), Collections.emptyList(), null);
  }

  private static Layout findLayout(String id) {
    for (Iterator it = LAYOUTS.values().iterator(); it.hasNext();) {
      final Layout layout = (Layout) it.next();
      if (layout.id.equals(id)) {
        return layout;
      }
    }
    return null;
  }

  /**
   * A new grouping per call: the date groupers keep a calendar and serve one thread at a time.
   */
  private static DateGrouping createGrouping(String id) {
    if ("week".equals(id)) {
      return new WeekGrouper(new DayGrouper());
    }
    if ("month".equals(id)) {
      return new MonthGrouper(new DayGrouper());
    }
    if ("year".equals(id)) {
      return new YearGrouper(new MonthGrouper(null));
    }
    if ("path".equals(id)) {
      return new PathGrouper();
    }
    if ("message".equals(id)) {
      return new PlainDateGrouper();
    }
    return new DayGrouper();
  }

  private static final class Layout {
    final String id;
    final String name;
    final String description;

    Layout(String id, String name, String description) {
      this.id = id;
      this.name = name;
      this.description = description;
    }
  }

  /**
   * Selected while its layout is the current one; choosing it updates the selection of its
   * siblings.
   */
  private final class SelectLayoutAction extends Action2 {
    private final String id;
    private final TransactionTreeView view;
    private final Base model;
    private final Map siblings;

    SelectLayoutAction(String id, TransactionTreeView view, Base model, Map siblings) {
      this.id = id;
      this.view = view;
      this.model = model;
      this.siblings = siblings;
      setRadio(true);
      updateSelection();
    }

    void updateSelection() {
      setSelected(id.equals(getLayoutId()));
    }

    public void perform() {
      selectLayout(id);
      for (Iterator it = siblings.values().iterator(); it.hasNext();) {
        ((SelectLayoutAction) it.next()).updateSelection();
      }
      view.refresh(false);
      model.refresh();
    }
  }
}
