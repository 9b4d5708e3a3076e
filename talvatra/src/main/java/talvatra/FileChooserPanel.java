/*
 * Combines a directory tree, a file table, a path field and a rule list into one chooser. Tree
 * selection changes and rule changes go through the updater, whose task calls refreshListing. That
 * call refills the table with the regular files in the tree's directory that the current rule
 * accepts. Picking a table row writes the file's name into the path field, and editing the field
 * drops the cached file. getSelectedFile resolves the field text lazily and caches the result
 * until the next edit, selection or refresh.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * This panel provides a file chooser that consists of a file list, a file tree and additional text
 * fields.
 *
 */
public final class FileChooserPanel implements MessageListener {
  private final FileBrowserPanel remoteTreeChooserPanel;
  private final FileListModel fileListModel = ModelFactory2.create();
  private final FileTable fileTable;
  private final TextFieldItem pathField;
  private final RuleList ruleList;
  private final FilePathLabel pathLabel;
  /**
   * Package-visible so ExternalChangeTask can reach it; it is built around a RefreshTask12 that
   * calls refreshListing.
   */
  final LockCounter updater;
  private final HistoryModel historyModel;
  /**
   * The rule installed by the last glob typed into the path field; replaceRule removes it before
   * applying the next glob rule.
   */
  private FileRule currentRule;
  private PathResolver2 pathResolver;
  private FileAcceptor fileFilter;
  /**
   * Result of resolveSelectedFile. Null means not resolved yet, so an unresolved path is tried
   * again on every getSelectedFile call.
   */
  private File cachedFile;

  public FileChooserPanel(final Action2 defaultAction, final ValueSource componentProvider) {
    Preconditions.checkNotNull(defaultAction);
    Preconditions.checkNotNull(defaultAction);

    this.fileTable = FileTable.create(this.fileListModel);
    // Sets the table's initial sort on column 0.
    this.fileTable.getSortModel().setSortOrder(0, false);

    DoubleClickAdapter.install(this.fileTable, defaultAction);

    final ListSelectionModel selectionModel = this.fileTable.getSelectionModel();
    // Single selection, so onSelectionChanged only needs the first selected item.
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(new SelectionChangeListener7(this));

    this.pathField = new TextFieldItem(Messages2.getPathLabel());
    this.pathField.listenFocus();
    this.pathField.addListener(this);
    this.historyModel = new HistoryModel(this.pathField.getTextField(), false);

    this.ruleList = new RuleList(Messages2.getRuleListLabel());
    this.ruleList.addListener(this);

    this.updater = new LockCounter(new RefreshTask12(this));
    this.pathLabel = new FilePathLabel();

    this.remoteTreeChooserPanel = new FileBrowserPanel(componentProvider);
    // Tree selection changes reach refreshListing through ExternalChangeListener, which defers the
    // work to the event thread.
    this.remoteTreeChooserPanel.getTreeSelection().addListener(new ExternalChangeListener(this));

    clearCachedFile();
  }

  public void onMessage(final ChangeEvent2 source) {
    // Identity checks tell the two sources apart: a path edit only invalidates the cached file,
    // while a rule change also asks the updater to refresh.
    if (source == this.pathField) {
      clearCachedFile();
    }
    else if (source == this.ruleList) {
      this.updater.releaseIfIdle();
    }
  }

  public void setFileFilter(final FileAcceptor fileFilter) {
    this.fileFilter = fileFilter;
  }

  public void setPathResolver(final PathResolver2 pathResolver) {
    this.pathResolver = pathResolver;
  }

  public void setPathText(final String pathText) {
    this.pathField.setTextValue(pathText);
  }

  public File getSelectedFile() {
    // Resolution can change the path field, the tree selection and the rule list, so even a read
    // has side effects the first time.
    if (this.cachedFile == null) {
      this.cachedFile = resolveSelectedFile();
    }

    return this.cachedFile;
  }

  public void navigateTo(final File location) {
    if (location == null) {
      return;
    }

    if (location.isDirectory()) {
      showDirectory(location);
      return;
    }

    // Walks up from the file to its nearest existing ancestor, building the missing part as a
    // relative name. For /a/b/c.txt where only /a exists, the loop shows /a and writes b/c.txt
    // into the field, with the platform separator. If no ancestor exists, nothing changes.
    final StringBuilder relativeName = new StringBuilder(location.getAbsolutePath().length());
    relativeName.append(location.getName());

    File parentLocation = location.getParentFile();
    while (parentLocation != null) {
      if (parentLocation.exists()) {
        showDirectory(parentLocation);
        setPathText(relativeName.toString());

        break;
      }

      relativeName.insert(0, File.separatorChar);
      relativeName.insert(0, parentLocation.getName());
      parentLocation = parentLocation.getParentFile();
    }
  }

  public JComponent createComponent() {
    final EditorLayouts editorLayout = new EditorLayouts();

    editorLayout.addColumnBetweenComponents();
    editorLayout.addColumnNoStretch();
    editorLayout.addColumnBetweenEditorComponents();
    editorLayout.addColumnStretchOnResize();

    // TABLE

    editorLayout.addComponent(createFileList(), editorLayout.addRowStretchOnResize(), 0, 1, 4);
    editorLayout.addRowBetweenComponents();

    // EDITORS

    editorLayout.addEditor(this.pathField, editorLayout.addRowNoStretch(), 1);
    editorLayout.addRowBetweenComponents();
    editorLayout.addEditor(this.ruleList, editorLayout.addRowNoStretch(), 1);

    // SPLIT PANE

    final JComponent filePanel = this.remoteTreeChooserPanel.createComponent();
    // The minimum width keeps the split pane divider from collapsing the tree panel entirely.
    filePanel.setMinimumSize(new Dimension(140, 10));
    filePanel.setPreferredSize(new Dimension(230, 300));

    final JSplitPane content = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    content.setFocusable(false);
    content.setLeftComponent(filePanel);
    content.setRightComponent(editorLayout.getContainer());

    // MAIN LAYOUT

    final TableGridLayoutFactory mainLayout = new TableGridLayoutFactory();

    mainLayout.addColumnNoStretch();
    mainLayout.addColumnBetweenComponents();
    mainLayout.addColumnStretchOnResize();

    mainLayout.addRowNoStretch();
    mainLayout.addRowBetweenComponents();
    mainLayout.addRowStretchOnResize();

    mainLayout.addComponent(new JLabel(Messages2.getFolderLabel()), 0, 0);
    mainLayout.addComponent(this.pathLabel, 0, 2);
    mainLayout.addComponent(content, 2, 0, 1, 3);

    return mainLayout.getContainer();
  }

  public void addRule(final FileRule rule) {
    this.ruleList.add(rule);
    this.ruleList.select(rule);
  }

  public void reset() {
    this.ruleList.clear();
    updatePathFromRule();
  }

  public void focusPath() {
    this.pathField.setFocus(true);
  }

  /**
   * Selects the directory in the tree and records it in the path field's history.
   */
  private void showDirectory(final File dir) {
    this.remoteTreeChooserPanel.setSelectedFile(dir);
    this.historyModel.add(dir);
  }

  private FileRule getCurrentRule() {
    return this.ruleList.getSelectedRule();
  }

  /**
   * A false result from select is taken to mean the rule is not listed, so the rule is added and
   * then selected.
   */
  private void applyRule(final FileRule rule) {
    if (!this.ruleList.select(rule)) {
      this.ruleList.add(rule);
      this.ruleList.select(rule);
    }
  }

  private void replaceRule(final FileRule rule) {
    // Drops the previous glob rule before applying the new one, so repeated glob typing replaces
    // rather than accumulates.
    this.ruleList.remove(this.currentRule);
    applyRule(rule);
    this.currentRule = rule;
  }

  private JComponent createFileList() {
    final ChangeDetailPanel tableForm = ChangeDetailPanel.create(this.fileTable);
    tableForm.setFixedWidth(280);

    return tableForm;
  }

  /**
   * Resolves in this order: directory prefix, empty text, glob, resolver, root join, then filter.
   * Example with text /tmp/x.txt: parsePath yields root /tmp and remainder x.txt, so the tree
   * moves to /tmp and the field becomes x.txt. That relative name is then joined to /tmp, giving
   * /tmp/x.txt if the filter accepts it. Text naming a directory outright leaves a null remainder,
   * so the field falls back to the rule pattern and null is returned.
   */
  private File resolveSelectedFile() {
    String path = this.pathField.getTextOrNull();

    final File rootFile;
    final ResolvedPath parsedPath = parsePath(path);
    if (parsedPath != null) {
      path = parsedPath.getRemainder();
      rootFile = parsedPath.getFile();

      showDirectory(rootFile);

      if (path != null) {
        this.pathField.setTextValue(path);
      }
    }
    else {
      rootFile = this.remoteTreeChooserPanel.getSelectedFile();
    }

    if (path == null) {
      updatePathFromRule();
      return null;
    }

    // Tested after directory parsing. A pattern names no single file, so it becomes the current
    // rule, the listing is refreshed, and null is returned.
    if (isGlobPattern(path)) {
      replaceRule(createGlobRule(path));
      this.updater.releaseIfIdle();
      return null;
    }

    if (this.pathResolver != null) {
      // The resolver may rewrite the text using the selected rule, or reject it with null;
      // rewritten text is shown in the field.
      path = this.pathResolver.resolve(path, getCurrentRule());
      if (path == null) {
        return null;
      }

      this.pathField.setTextValue(path);
    }

    // Without a root directory, no file is returned, even for an absolute path.
    if (rootFile == null) {
      return null;
    }

    File file = new File(path);
    if (!file.isAbsolute()) {
      file = new File(rootFile, path);
    }

    if (this.fileFilter != null && !this.fileFilter.accepts(file)) {
      return null;
    }

    return file;
  }

  private FileRule createGlobRule(final String path) {
    final String actualGlob = path == null ? "*" : path;
    final String name = Messages2.getGlobRuleName(actualGlob);

    return new GlobRule(name, actualGlob);
  }

  /**
   * Splits text into an existing directory and the remaining text, or returns null. The text may
   * name an absolute directory or a directory under the tree's current directory. Otherwise its
   * part before the last separator must be a directory. That prefix is used as written, so a
   * relative prefix is resolved against the process working directory. With no tree selection, new
   * File(null, path) tests the path itself.
   */
  private ResolvedPath parsePath(final String path) {
    if (path == null) {
      return null;
    }

    final File file = new File(FileUtil2.expandPath(path));

    final File rootDir;
    final String remainder;

    if (file.isAbsolute() && file.isDirectory()) {
      rootDir = file;
      remainder = null;
    }
    else {
      final File potentialRootDir = new File(this.remoteTreeChooserPanel.getSelectedFile(), path);
      if (potentialRootDir.isDirectory()) {
        rootDir = potentialRootDir;
        remainder = null;
      }
      else {
        // Scans backwards for the last / or \ character. For a/b/c.txt that is index 3, giving
        // root a/b and remainder c.txt; text without any separator yields null.
        int slashPosition = path.length()-1;
        while (slashPosition >= 0 && path.charAt(slashPosition) != '/' && path.charAt(slashPosition) != '\\') {
          slashPosition--;
        }

        if (slashPosition < 0) {
          return null;
        }

        rootDir = new File(path.substring(0, slashPosition));
        remainder = path.substring(slashPosition+1);

        if (!rootDir.isDirectory()) {
          return null;
        }
      }
    }

    // Every branch that reaches here has already established a directory.
    Preconditions.checkArgument(rootDir.isDirectory());

    return new ResolvedPath(rootDir, Strings.normalize(remainder));
  }

  private boolean isGlobPattern(final String path) {
    return (path != null
            && (path.indexOf('?') >= 0 || path.indexOf('*') >= 0)
            && !Strings.containsChar(path, '\\')
            && !Strings.containsChar(path, '/'));
  }

  private void clearCachedFile() {
    this.cachedFile = null;
  }

  /**
   * Runs through the updater. It drops the cached file, clears the selection and scrolls the table
   * to its origin before the items are replaced. When the tree has no directory, the path label is
   * cleared but the table keeps its old items.
   */
  final void refreshListing() {
    clearCachedFile();

    SelectionUtils.clear(this.fileListModel.getItems());
    this.fileTable.scrollRectToVisible(new Rectangle());

    final String currentPath = this.pathField.getTextOrNull();
    // An empty or glob field is reset to the selected rule's pattern.
    if (currentPath == null || isGlobPattern(currentPath)) {
      updatePathFromRule();
    }

    final File rootDir = this.remoteTreeChooserPanel.getSelectedFile();

    this.pathLabel.setFile(rootDir);
    if (rootDir == null) {
      return;
    }

    this.historyModel.add(rootDir);

    final Collection<File> children = FileUtil2.listChildren(rootDir);
    final List<FileItem> result = new ArrayList<FileItem>(children.size());
    for (final File file : children) {
      // Only regular files are listed; directories are skipped.
      if (!file.isFile()) {
        continue;
      }

      // Requires a selected rule, as updatePathFromRule does.
      if (!getCurrentRule().accepts(file)) {
        continue;
      }

      result.add(new FileItem(file));
    }

    this.fileListModel.setItems(result);
  }

  private void updatePathFromRule() {
    this.pathField.setTextValue(this.ruleList.getSelectedRule().getPattern());
  }

  /**
   * A selected row writes its file name into the path field through navigateTo. Because the row's
   * parent directory exists, only the name is written. Clearing the selection restores the rule
   * pattern, and the cached file is dropped either way.
   */
  final void onSelectionChanged() {
    final FileItem selectedItem = (FileItem)SelectionUtils.getFirstSelected(this.fileListModel.getItems());
    if (selectedItem != null) {
      navigateTo(selectedItem.getFile());
    }
    else {
      setPathText(getCurrentRule().getPattern());
    }

    clearCachedFile();
  }
}
