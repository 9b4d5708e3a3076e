/*
 * Builds the Profiles tab: a table of profile rows with a detail panel, toolbar buttons, a context
 * menu and a sort menu. The rows live in an ObservableList inside the SelectionBinder.
 * loadProfiles fills that list from a RepositoryProfiles list, and saveProfiles writes it back.
 * The row actions in this package read and change the list through the package-visible fields.
 * After each confirmed add or edit, the proxy controller is reset and pending tunnel edits are
 * discarded.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ProfilesPanel {
  /**
   * These fields are package-visible because the row actions read them directly; for example,
   * ApplyProfileAction passes profiles, settings, resourceFactory and context on to the edit
   * dialog.
   */
  final ProjectEventSource profiles;
  final SelectionBinder profileModel;
  final TunnelSettingsController tunnels;
  final ProxySettingsPanel proxies;
  private final JComponent component;
  private final PasswordStoreHandle repositoryStore;
  private final ProtocolColumn filter;
  final SvnServeManager settings;
  final ActionDescriber resourceFactory;
  final ValueSource context;

  /**
   * Both stay null until loadProfiles runs; the edit, apply and new-profile paths pass them on to
   * dialogs.
   */
  RepositoryProfiles profileList;
  SvnExecutableSettings selection;

  public ProfilesPanel(final ProxySettingsPanel proxies, final TunnelSettingsController tunnels,
                       final PasswordStoreHandle repositoryStore, SvnServeManager settings, DateFormat dateFormat,
                       final ProjectEventSource repositoryProvider, final ActionDescriber resourceFactory,
                       final ValueSource context) {
    profiles = Preconditions.notNull(repositoryProvider);

    this.proxies = Preconditions.notNull(proxies);
    this.tunnels = Preconditions.notNull(tunnels);
    this.repositoryStore = Preconditions.notNull(repositoryStore);
    this.settings = Preconditions.notNull(settings);
    this.resourceFactory = Preconditions.notNull(resourceFactory);
    this.context = Preconditions.notNull(context);
    List columns = new ArrayList();
    columns.add(new LocationColumn());
    columns.add(new NameColumn());
    columns.add(new DateColumn(dateFormat));
    columns.add(new UserNameColumn());
    // The column receives the current size, 4, before it is added, so the index it gets equals its
    // own position in the column list.
    filter = new ProtocolColumn(columns.size());
    columns.add(filter);
    profileModel = SelectionBinder.create(columns);
    // This list is the one store of rows: sorting, moving, removing and saving all act on it.
    profileModel.setSelection(new ObservableList());
    final TreeComponent table = TreeComponent.create(profileModel.getModel());
    TableSupport.install(this.profileModel);
    TableRowFinder.install(table, new WildcardProfileFilter(this, table));
    // Built last because it needs the table and the filter column created above.
    component = buildComponent();
  }

  public JComponent getComponent() {
    return component;
  }

  public void updateSelection(RepositoryProfile baseProfile) {
    SelectionUtils.select(profileModel.getTable(), baseProfile);
  }

  public void setFilterActive() {
    // Switches the filter off; ReloadProfilesAction can run only while the filter is off.
    filter.setFilterEnabled(false);
  }

  Collection loadProfiles(final RepositoryProfiles provider, final SvnExecutableSettings selection) {
    this.profileList = provider;
    this.selection = selection;

    // Clears before addAll so a reload replaces the rows instead of appending to them; the rows
    // stay a separate list until saveProfiles copies them back.
    profileModel.getSelection().clear();
    profileModel.getSelection().addAll(provider.getProfiles());

    // The returned view is read-only but live, so it reflects later row changes.
    return Collections.unmodifiableCollection(profileModel.getSelection());
  }

  void saveProfiles(final RepositoryProfiles provider) {
    // Replaces the provider's profiles with the rows in their current table order, so after a sort
    // the saved list is sorted too.
    provider.getMutableProfiles().clear();
    provider.getMutableProfiles().addAll(profileModel.getSelection());
  }

  private JComponent buildComponent() {
    final TreeComponent repositoryView = profileModel.getTable();
    final TableSelection rowSelection = new TableSelection(repositoryView);
    // Multi-select lets Remove and the sort actions work on several rows; Apply and Edit read only
    // the single selected item.
    rowSelection.setMultiSelect(true);

    // Each create helper sets the action's text and registers it with rowSelection;
    // ReloadProfilesAction registers itself in its constructor.
    final Action2 resetAction = createResetAction(rowSelection);
    final Action2 editAction = createEditAction(rowSelection);
    final Action2 applyAction = createApplyAction(rowSelection);
    final Action2 removeAction = createRemoveAction(rowSelection);

    final ReloadProfilesAction reloadAction = new ReloadProfilesAction(repositoryStore, filter, repositoryView, context, rowSelection);

    // Double-clicking a row runs Apply, the same action as the first context-menu entry.
    DoubleClickAdapter.install(repositoryView, applyAction);

    final PopupMenu menu = new PopupMenu("table.context", false);
    menu.addAction(applyAction);
    menu.addAction(resetAction);
    menu.addAction(editAction);
    menu.addSeparator();
    menu.addAction(removeAction);
    repositoryView.setPopupHandler(new PopupMenuHolder(menu.getMenu().getPopupMenu()));

    // The two sort actions are reachable only through this popup button, not through the context
    // menu.
    final PopupButton sortAction = new PopupButton(Messages.sortMenuText());
    sortAction.getAction().addAction(createSortByGroupAction(rowSelection));
    sortAction.getAction().addAction(createSortAllAction(rowSelection));
    final JButton sortButton = sortAction.createButton();

    final LayoutContext layoutContext = LayoutContext.create();

    final JButton resetButton = createToolbarButton(resetAction, repositoryView, layoutContext);
    final JButton editButton = createToolbarButton(editAction, repositoryView, layoutContext);
    final JButton applyButton = createToolbarButton(applyAction, repositoryView, layoutContext);
    final JButton removeButton = createToolbarButton(removeAction, repositoryView, layoutContext);
    final JButton upButton = createToolbarButton(new MoveUpAction3(this.profileModel.getSelection(), rowSelection), repositoryView, layoutContext);
    final JButton downButton = createToolbarButton(new MoveDownAction3(this.profileModel.getSelection(), rowSelection), repositoryView, layoutContext);

    // The sort button goes between Down and Reload, so the layout context holds all eight toolbar
    // buttons, in toolbar order, before apply runs.
    layoutContext.add(sortButton);
    final JButton reloadButton = createToolbarButton(reloadAction, repositoryView, layoutContext);
    layoutContext.apply();

    final ChangeDetailPanel detailPanel = ChangeDetailPanel.create(repositoryView);
    UiUtils.setFixedSize(detailPanel, new Dimension(400, 240));

    // Three columns are declared: a stretching one for the detail panel, a gap, and a
    // non-stretching one for the buttons.
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();

    factory.addColumnStretchOnResize();
    factory.addColumnBetweenComponents();
    factory.addColumnNoStretch();

    // Sixteen rows are declared. Even rows 0 to 14 take the eight buttons, odd rows are gaps or
    // separators (the separators fall after Apply, Remove and Sort), and row 15 takes up extra
    // height.
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowStretchOnResize();

    // The detail panel starts at row 0, column 0 and spans all 16 rows of the first column; each
    // button sits in column 2 on an even row.
    factory.addComponent(detailPanel, 0, 0, 16, 1);
    factory.addComponent(resetButton, 0, 2);
    factory.addComponent(editButton, 2, 2);
    factory.addComponent(applyButton, 4, 2);
    factory.addComponent(removeButton, 6, 2);
    factory.addComponent(upButton, 8, 2);
    factory.addComponent(downButton, 10, 2);
    factory.addComponent(sortButton, 12, 2);
    factory.addComponent(reloadButton, 14, 2);

    return factory.getContainer();
  }

  private Action2 createResetAction(final TableSelection rowSelection) {
    final TableRowAction result = new ResetProfileAction(this, rowSelection);
    result.setText(Messages.resetActionText());
    result.setSide(TreeComponent.ADD_SIDE);
    rowSelection.addAction(result);
    return result;
  }

  private Action2 createEditAction(@NotNull final TableSelection rowSelection) {
    final TableRowAction result = new EditProfileAction(this, rowSelection);
    result.setText(Messages.editActionText());
    rowSelection.addAction(result);
    return result;
  }

  private Action2 createApplyAction(final TableSelection rowSelection) {
    final TableRowAction result = new ApplyProfileAction(this, rowSelection);
    result.setText(Messages.applyActionText());
    rowSelection.addAction(result);
    return result;
  }

  private Action2 createRemoveAction(final TableSelection rowSelection) {
    final TableRowAction result = new RemoveProfilesAction(this, rowSelection);
    result.setText(Messages.removeActionText());
    result.setSide(TreeComponent.REMOVE_SIDE);
    rowSelection.addAction(result);
    return result;
  }

  private Action2 createSortAllAction(final TableSelection rowSelection) {
    return new SortAllProfilesAction(this, Messages.sortAllActionText(), rowSelection);
  }

  private Action2 createSortByGroupAction(final TableSelection rowSelection) {
    return new SortProfilesByGroupAction(this, Messages.sortByGroupActionText(), rowSelection);
  }

  void addOrEditProfile(final RepositoryProfile baseProfile, final SvnExecutableSettings initialVersion) {
    final RepositoryDialogModel dialog = new RepositoryDialogModel(profileList, new ProfileConflictChecker(profileModel), initialVersion, settings, context);
    // An existing profile is edited through a copy made by ProfileSelection, not the row object
    // itself; null opens the dialog for a new profile.
    dialog.loadChangeSet(baseProfile != null ? (RepositoryProfile) new ProfileSelection(baseProfile, new ProfileTypeRegistry(repositoryStore)).getValue() : null);
    // Cancelling leaves rows, proxies and tunnels unchanged.
    if (!Dialogs.confirm(dialog, context)) {
      return;
    }

    final RepositoryProfile newProfile = dialog.getChangeSet();
    // The dialog's profile is appended as a row and then selected.
    profileModel.getSelection().add(newProfile);
    SelectionUtils.select(profileModel.getTable(), newProfile);
    proxies.reset();
    tunnels.discardChanges();
  }

  private static JButton createToolbarButton(final Action2 result, final TreeComponent repositoryView, final LayoutContext layoutContext) {
    // The action is registered with the table before its button is created; buttons enter the
    // layout context in call order, which fixes the toolbar order.
    repositoryView.registerAction(result);
    final JButton button = ButtonFactory.createButton(result);
    layoutContext.add(button);
    return button;
  }
}
