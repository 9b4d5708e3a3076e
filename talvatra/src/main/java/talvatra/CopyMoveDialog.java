/*
 * Dialog that asks whether to copy or move one or more repository items, where to put them and
 * with what commit message; CopyOrMoveCommand.execute reads its getters after the user confirms.
 * The constructor turns the SelectionItem list into display paths and fills the fields. getText
 * builds a suggested message from the current choices, and RecursionTextBinder feeds that message
 * into the editor. visit validates the target field through the registrar. dismiss can keep the
 * dialog open by asking for confirmation when a move was chosen.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

final class CopyMoveDialog extends TaskDialog implements RecursionTextSource, MessageListener, ActionVisitor {

  private final CheckBoxField sourceChooser;
  private final ReadOnlyField titleLabel;
  private final CheckBoxField moveOption;
  private final DirectoryField targetField;
  private final TextFieldBase messageField;
  private final CheckBoxItem revisionOption;
  /**
   * Paths of all sources, in the order given; appendSources joins them for messages about several
   * items.
   */
  private final List sourcePaths;
  /**
   * The only source when exactly one was given, else null; several branches below switch on this.
   */
  private final SelectionItem singleSource;
  /**
   * Package-visible so that PathFormatter can resolve source paths against it.
   */
  final RepositoryPath sourceUrl;
  /**
   * Revision the sources were picked at, or null; it enables the revision option and appears in
   * copy messages.
   */
  private final Long revision;
  private final ValueSource context;
  /**
   * When true, dismiss asks once more before a move goes ahead.
   */
  private final boolean confirmMove;

  public CopyMoveDialog(List sources, RepositoryPath target, RepositoryPath sourceUrl, Long revision, boolean move, boolean confirmMove, EditorFactory editorFactory, ValueSource context) {
    super(buildTitle(sources), buildDescription(sources));
    if(sources == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if(sourceUrl == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if(editorFactory == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if(context == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }

    this.confirmMove = confirmMove;
    this.context = context;
    this.sourceUrl = sourceUrl;
    this.revision = revision;

    // Rejects an empty source list.
    Preconditions.checkArgument(sources.size() > 0);

    sourcePaths = new ArrayList();
    for(Object item : sources) {
      sourcePaths.add(((SelectionItem)item).getPath());
    }
    singleSource = sources.size() == 1 ? (SelectionItem)sources.get(0) : null;

    sourceChooser = CheckBoxField.create(OperationStrings.getOperationLabel(), OperationStrings.getCopyOption(), OperationStrings.getMoveOption(), false);
    sourceChooser.setSelected(move);

    titleLabel = ReadOnlyField.create(CopyMoveStrings.getSourcePathLabel());
    titleLabel.setColumns(30);
    // Shows the one source path, or a count such as "3 files" when there are several.
    titleLabel.setText(singleSource != null ? FileUtils.toDisplayString(singleSource.getPath()) : sources.size() + " files");

    // The To / Contents Into choice; it starts cleared and can only be changed when the single
    // source is a directory.
    moveOption = CheckBoxField.create(null, CopyMoveStrings.getToLabel(), CopyMoveStrings.getContentsIntoLabel(), false);
    moveOption.setSelected(false);
    moveOption.setEnabled(singleSource != null && singleSource.isDirectory());

    targetField = new DirectoryField(CopyMoveStrings.getDestinationPathLabel());
    targetField.getField().setColumns(30);
    // For one source, the field starts at the target itself when target.getPath() matches the
    // source's getPath().getPath(), and otherwise at the target plus the source name;
    // trimTrailingSegment then runs in both cases. With several sources the target is used as
    // given.
    if(target != null && singleSource != null) {
      if(CompareUtils.equalsNullSafe(target.getPath(), singleSource.getPath().getPath())) {
        targetField.setValue(target);
      }
      else {
        targetField.setValue(RepositoryPath.combine(target, singleSource.getPath().getName()));
      }
      targetField.trimTrailingSegment();
    }
    else {
      targetField.setValue(target);
    }

    messageField = editorFactory.createEditor(true, context);

    // Checked and enabled only when a revision was given.
    revisionOption = new CheckBoxItem(CopyMoveStrings.getShowHeadText());
    revisionOption.setEnabled(revision != null);
    revisionOption.setSelected(revision != null);

    setTitle(CopyMoveStrings.getDialogTitle());
    // Sets the header to Move or Copy to match the initial choice; onMessage repeats this on each
    // change of sourceChooser.
    updateTitle();

    // The binder links messageField to this dialog's getText and to the two fields passed to
    // bindTo; syncFromSource runs once, after both are bound.
    RecursionTextBinder binder = new RecursionTextBinder(messageField, this);
    binder.bindTo(sourceChooser);
    binder.bindTo(targetField.getField());
    binder.syncFromSource();

    sourceChooser.addListener(this);
    moveOption.addListener(this);
    // Registers this visitor for the target field, so that visit validates it.
    getRegistrar().register(targetField.getField(), this);
  }

  /**
   * Reacts to the two check box fields: the operation choice refreshes the header, and toggling
   * moveOption moves focus back into the target field.
   */
  public void onMessage(ChangeEvent2 source) {
    if(source == sourceChooser) {
      updateTitle();
    }
    else if(source == moveOption) {
      targetField.getField().setFocus(true);
    }
  }

  /**
   * Builds the suggested commit message, or null when no target is set. A move of several sources
   * reads "Moved a, b to target." A single move becomes "Renamed ..." when the resolved source and
   * target report equal revisions, and "Moved ..." otherwise. Copies follow the same split but
   * compare the whole resolved paths, and say HEAD when the paths are equal.
   */
  public String getText() {
    RepositoryPath target = getFormatter();
    if(target == null) {
      return null;
    }

    // Target resolved against sourceUrl, which is how the single-source branches compare and print
    // it.
    RepositoryPath resolvedTarget = RepositoryPath.combine(sourceUrl, target.getPath());

    if(isMove()) {
      if(singleSource == null) {
        StringBuilder builder = new StringBuilder();
        builder.append("Moved ");
        appendSources(builder);
        builder.append(" to ");
        builder.append(FileUtils.toDisplayString(target));
        builder.append(".");
        return builder.toString();
      }

      RepositoryPath resolvedSource = RepositoryPath.combine(sourceUrl, singleSource.getPath());
      if(CompareUtils.equalsNullSafe(resolvedSource.getRevision(), resolvedTarget.getRevision())) {
        StringBuilder builder = new StringBuilder();
        builder.append("Renamed ");
        builder.append(resolvedSource.getName());
        if(resolvedSource.getRevision() != null) {
          builder.append(" (");
          builder.append(FileUtils.toDisplayString(resolvedSource));
          builder.append(")");
        }
        builder.append(" to ");
        builder.append(resolvedTarget.getName());
        builder.append(".");
        return builder.toString();
      }

      StringBuilder builder = new StringBuilder();
      builder.append("Moved ");
      builder.append(FileUtils.toDisplayString(resolvedSource));
      builder.append(" to ");
      builder.append(FileUtils.toDisplayString(resolvedTarget));
      builder.append(".");
      return builder.toString();
    }

    if(singleSource == null) {
      StringBuilder builder = new StringBuilder();
      builder.append("Copied ");
      appendSources(builder);
      builder.append(" to ");
      builder.append(FileUtils.toDisplayString(target));
      builder.append(".");
      return builder.toString();
    }

    RepositoryPath resolvedSource = RepositoryPath.combine(sourceUrl, singleSource.getPath());
    // For revision 12 this yields "Copied <source>, revision 12, to HEAD."; with no revision the
    // revision part is left out.
    if(CompareUtils.equalsNullSafe(resolvedSource, resolvedTarget)) {
      StringBuilder builder = new StringBuilder();
      builder.append("Copied ");
      builder.append(FileUtils.toDisplayString(resolvedSource));
      appendRevision(builder);
      builder.append(" to HEAD.");
      return builder.toString();
    }

    StringBuilder builder = new StringBuilder();
    builder.append("Copied ");
    builder.append(FileUtils.toDisplayString(resolvedSource));
    appendRevision(builder);
    builder.append(" to ");
    builder.append(FileUtils.toDisplayString(resolvedTarget));
    builder.append(".");
    return builder.toString();
  }

  @Override
  protected JComponent createContentPanel() {
    // Each field registers with the layout context before build; the grid below then places their
    // components by row index.
    LayoutContext layout = LayoutContext.create();
    sourceChooser.addTo(layout);
    titleLabel.addTo(layout);
    moveOption.addTo(layout);
    targetField.getField().addTo(layout);
    messageField.addTo(layout);
    revisionOption.addTo(layout);
    layout.build();

    // Thirteen rows: content sits in rows 0, 2, 4, 6, 8, 10 and 12, with gaps or separators
    // between them. Row 10 holds the message editor and is the only row that stretches, so it
    // takes all extra height. Row 8 holds the editor's secondary component.
    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowStretchOnResize(UISpacings.getInstance().getGapY());
    factory.addRowSeparator();
    factory.addRowNoStretch();

    factory.addComponent(sourceChooser.getComponent(), 0, 0);
    factory.addComponent(titleLabel.getComponent(), 2, 0);
    factory.addComponent(moveOption.getComponent(), 4, 0);
    factory.addComponent(messageField.getComponent(), 10, 0);
    factory.addComponent(messageField.getSecondaryComponent(), 8, 0, 1, 1, true, true, true, false);
    factory.addComponent(targetField.getField().getComponent(), 6, 0);
    factory.addComponent(revisionOption.getComponent(), 12, 0, 1, 1, true, true, true, false);

    JComponent container = factory.getContainer();
    if(container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return container;
  }

  /**
   * Rejects a target that getValidDirectory(true) refuses, keeping that refusal's message. It also
   * rejects a move of a single source whose getPath().getPath() equals the target's path; a copy
   * to the same place passes. It is called only for the target field, as the precondition checks.
   */
  public void visit(FormElement element) throws ValidationException {
    Preconditions.checkArgument(element == targetField.getField());

    RepositoryPath target;
    try {
      target = targetField.getValidDirectory(true);
    }
    catch(InvalidFormatException e) {
      throw new ValidationException(e.getMessage());
    }

    if(singleSource != null) {
      if(CompareUtils.equalsNullSafe(singleSource.getPath().getPath(), target.getPath())) {
        if(isMove()) {
          throw new ValidationException(CopyMoveStrings.getSamePathError());
        }
      }
    }
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    targetField.getField().setFocus(true);
  }

  @Override
  protected void dismiss() {
    // If the user declines, the method returns without calling super.dismiss, so the dialog stays
    // open for another choice.
    if(sourceChooser.isSelected() && confirmMove) {
      if(!Dialogs.confirm(CopyMoveStrings.getDialogTitle(), CopyMoveStrings.getConfirmMoveText(), CopyMoveStrings.getCopyInsteadText(), getTitleLabel().getText(), true, context)) {
        return;
      }
    }
    super.dismiss();
  }

  public boolean isContentsInto() {
    return moveOption.isSelected();
  }

  /**
   * Current target path as entered; null when the field holds none.
   */
  public RepositoryPath getFormatter() {
    return targetField.getValue();
  }

  public String getMessage() {
    return messageField.getEnteredText();
  }

  public boolean isStayOnHead() {
    return revisionOption.isSelected();
  }

  public boolean isMove() {
    return sourceChooser.isSelected();
  }

  /**
   * Each path is shown through PathFormatter, resolved against sourceUrl.
   */
  private void appendSources(StringBuilder builder) {
    Strings.join(sourcePaths, builder, new PathFormatter(this));
  }

  private void updateTitle() {
    // Writes to the dialog's own title label from getTitleLabel, not to the titleLabel field.
    getTitleLabel().setText(isMove() ? CopyMoveStrings.getMoveActionText() : CopyMoveStrings.getCopyActionText());
  }

  /**
   * Appends text such as ", revision 12," and nothing when no revision was given.
   */
  private void appendRevision(StringBuilder builder) {
    if(revision == null) {
      return;
    }
    builder.append(", revision ");
    builder.append(revision.longValue());
    builder.append(",");
  }

  private static boolean allDirectories(List list) {
    return ((SelectionItem)list.get(0)).isDirectory();
  }

  private static String buildTitle(List list) {
    return "Copy or move " + describeKind(list);
  }

  /**
   * Returns "directory" when the first item is a directory, otherwise "files" for several items
   * and "file" for one; two plain files therefore give the title "Copy or move files".
   */
  private static String describeKind(List list) {
    if(allDirectories(list)) {
      return "directory";
    }
    if(list.size() > 1) {
      return "files";
    }
    return "file";
  }

  private static String buildDescription(List list) {
    return "Select whether to copy or move the " + describeKind(list) + " and the target location.";
  }
}
