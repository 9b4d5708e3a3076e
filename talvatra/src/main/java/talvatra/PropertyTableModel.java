/*
 * Gathers revision properties and turns them into extra table columns. putProperty is called once
 * per property and offers it to each editable handler: five built-in property handlers plus one
 * SvnStatusTableColumn per extra column. Names that no handler accepts are stored as text and
 * remembered. refresh then builds the column list: the standard columns, then the columns of
 * handlers that accepted something, then up to MAX_CUSTOM_PROPERTIES remembered names in sorted
 * order. It applies that list on the event thread through RefreshTask9. clear resets the gathered
 * names and handlers.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNPropertyValue;

public final class PropertyTableModel
{
  /**
   * Cap on custom property columns, read once when the class loads, with 10 as the fallback.
   */
  private static final int MAX_CUSTOM_PROPERTIES = Settings2.getInteger("talvatra.log.maximum-custom-properties", new Integer(10));

  private final Set propertyNames;
  private final List columns;
  private final LabelProvider2 repository;
  private final MessageFormatter context;
  private final List renderers;
  /**
   * Maps each renderer to itself; refresh looks up accepted handlers here to get their column
   * objects.
   */
  private final Map columnsByRenderer;
  /**
   * Handlers that accepted at least one property since the last clear.
   */
  private final Set changedColumns;
  private final DateFormatProvider settings;
  final TreeTableModel table;

  /**
   * Appends the five standard columns in fixed order and returns the date column so the caller can
   * install it on a table.
   */
  public static DateCellRenderer addColumns(final LabelProvider2 aRepository,
                                            final MessageFormatter aFactory,
                                            final DateFormatProvider aSettings, final List aColumns)
  {
    if (aRepository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (aSettings == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    final DateCellRenderer dateColumn = new DateColumn2(aSettings);
    aColumns.add(dateColumn);
    aColumns.add(new FileCountColumn());
    aColumns.add(new AuthorColumn());
    aColumns.add(new CommitMessageColumn(aFactory));
    aColumns.add(new PathColumn2(aRepository));
    return dateColumn;
  }

  public PropertyTableModel(final LabelProvider2 aRepository, final MessageFormatter aFactory,
                            final TreeTableModel aTable, final DateFormatProvider aSettings,
                            final List aColumns)
  {
    propertyNames = new HashSet();
    renderers = new ArrayList();
    columnsByRenderer = new HashMap();
    changedColumns = new HashSet();

    if (aRepository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (aSettings == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    repository = aRepository;
    context = aFactory;
    table = aTable;
    settings = aSettings;
    columns = aColumns;
    // Built-in handlers are registered before the extra columns, so each property is offered to
    // them first.
    addColumn(new EolStylePropertyHandler());
    addColumn(new ExecutablePropertyHandler2());
    addColumn(new KeywordsPropertyHandler());
    addColumn(new NeedsLockProperty());
    addColumn(new MimeTypeProperty());
    for (final Object element : aColumns) {
      // Each extra item must be an ISvnFileTableColumn; any other type makes this cast throw
      // ClassCastException.
      final ISvnFileTableColumn column = ((ISvnFileTableColumn) element);
      final SvnStatusTableColumn statusColumn =
        new SvnStatusTableColumn(column);
      renderers.add(statusColumn);
      columnsByRenderer.put(statusColumn, statusColumn);
    }
  }

  private void addColumn(final BasePropertyHandler aColumn)
  {
    renderers.add(aColumn);
    columnsByRenderer.put(aColumn, aColumn);
  }

  public void clear()
  {
    propertyNames.clear();
    changedColumns.clear();
  }

  public void putProperty(final PropertyStore aStore, final String aName, final SVNPropertyValue aValue)
  {
    boolean known = false;
    final Iterator iterator = renderers.iterator();
    while (iterator.hasNext()) {
      final EntryPropertyProvider column = (EntryPropertyProvider) iterator.next();
      // Non-editable handlers are skipped and never see the property.
      if (!column.isEditable()) {
        continue;
      }
      final boolean localKnown = column.acceptProperty(new PropertyContext(this, aStore), aName, aValue);
      // Every editable handler is asked, even after one has accepted; known records whether any
      // did.
      known |= localKnown;
      if (localKnown) {
        changedColumns.add(column);
      }
    }
    // Unclaimed properties become custom columns: text values are stored as they are, binary
    // values are decoded as UTF-8, and anything else, including a null value, is stored as null.
    if (!known) {
      propertyNames.add(aName);
      if (aValue == null) {
        aStore.put(aName, (Object) null);
      } else if (aValue.getString() != null) {
        aStore.put(aName, aValue.getString());
      } else if (aValue.isBinary()) {
        try {
          // Bytes that are not valid UTF-8 become replacement characters rather than causing an
          // error.
          aStore.put(aName, new String(aValue.getBytes(), "UTF-8"));
        }
        catch (final UnsupportedEncodingException exception) {
          aStore.put(aName, "<Binary>");
        }
      } else {
        aStore.put(aName, (Object) null);
      }
    }
  }

  public void refresh(final ValueSource aOwner)
  {
    // Collects the extra columns: first those of handlers that accepted properties, in HashSet
    // iteration order, then the custom ones.
    final List selection = new ArrayList();
    final Iterator iterator = changedColumns.iterator();
    while (iterator.hasNext()) {
      final EntryPropertyProvider entryPropertyProvider = (EntryPropertyProvider) iterator.next();
      selection.add(columnsByRenderer.get(entryPropertyProvider));
    }
    // This local sorted copy shadows the field; names are ordered by natural String order.
    final ArrayList propertyNames = new ArrayList(this.propertyNames);
    Collections.sort(propertyNames);
    // Example: with 14 custom names and the cap at 10, columns are made for the first 10 sorted
    // names, and the warning below is shown.
    for (int i = 0; i < Math.min(propertyNames.size(), MAX_CUSTOM_PROPERTIES); ++i) {
      selection.add(new PropertyColumn((String)propertyNames.get(i)));
    }
    // With no columns to add, only a notice is shown and the table keeps its current columns.
    if (selection.isEmpty())
    {
      Dialogs.showNotice("Properties", "No properties have been found.",
                         null, aOwner);
      return;
    } else if (propertyNames.size() > MAX_CUSTOM_PROPERTIES)
    {
      Dialogs.showError("Properties", "Too many different properties; not all of them will be displayed.",
                                        null, aOwner);
    }

    final List columns = new ArrayList();
    // Fresh standard columns are built and their date renderer is installed on the table before
    // the extra columns are appended.
    addColumns(repository, context, settings, columns).install(table.getTable());
    columns.addAll(selection);
    EdtChecks.runOnEdt(new RefreshTask9(this, columns));
  }


}
