/*
 * Decides whether a copy or move command applies to the current selection and runs it, using one
 * of three dialogs built by subclasses or a direct file copy. One class serves both commands. The
 * move flag only picks the job title and whether a two-entry replacement may move instead of copy.
 * Each dialog is created on first use and reused afterwards. A run confirms it through
 * Dialogs.confirm and starts a CommandJob, and a finally block clears the dialog's selection, so a
 * cancelled or failed run leaves no stale target behind.
 */
package talvatra;

abstract class AbstractCopyMoveHandler extends ConditionalAction {

  /**
   * True for a move handler. It selects the "Move" title and lets a two-entry replacement move
   * rather than copy.
   */
  private final boolean move;

  /**
   * Cached dialogs, built by the create methods the first time their run path is taken and then
   * kept, since nothing resets them.
   */
  private DirectoryTargetAction fileHandler;
  private FileTargetAction dirHandler;
  private TargetDirectoryAction mixedHandler;

  protected abstract DirectoryTargetAction createFileHandler(Context context, ValueSource source);

  protected abstract FileTargetAction createDirHandler(Context context, ValueSource source);

  protected abstract TargetDirectoryAction createMixedHandler(Context context, ValueSource source);

  protected abstract boolean isMoveCandidate(NodeStatus3 node);

  /**
   * True only when there is a node and it is single and not a file, which is the kind of target
   * the file handler dialog accepts.
   */
  public static boolean isAddable(TargetSet nodes) {
    NodeInfo entry = nodes.getNode();
    if (entry == null || !nodes.isSingle(false)) {
      return false;
    }
    return !entry.isFile();
  }

  protected AbstractCopyMoveHandler(ActionContext actionContext, Context context, boolean move) {
    super(actionContext, context);
    this.move = move;
  }

  /**
   * A selection that passes isAddable is accepted at once. Otherwise the entries must share a
   * common repository and either be multiple or be exactly two where one replaces the other, in
   * either order. Any other selection is refused.
   */
  @Override
  protected final boolean accepts(ItemList entries, TargetSet nodes) {
    if (isAddable(nodes)) {
      return true;
    }
    if (entries.getCommonRepo() == null) {
      return false;
    }
    if (entries.isMultiple()) {
      return true;
    }
    if (entries.getEntries().size() == 2) {
      // These casts assume every entry in the list is a ConflictEntry.
      ConflictEntry one = (ConflictEntry) entries.getEntries().get(0);
      ConflictEntry two = (ConflictEntry) entries.getEntries().get(1);
      return isReplacement(one, two) || isReplacement(two, one);
    }
    return false;
  }

  /**
   * The node that isAddable checked becomes the target directory of the file handler, which is
   * built on first use.
   */
  @Override
  protected final void run(ActionContext ctx, TargetSet nodes) {
    ValueSource source = context.getValueSource();
    if (fileHandler == null) {
      fileHandler = createFileHandler(context, source);
    }
    fileHandler.setTargetDirectory(nodes.getNode());
    try {
      if (Dialogs.confirm(fileHandler, source)) {
        CommandJob.run(context, fileHandler.createTask(), operationName());
      }
    }
    finally {
      fileHandler.clearSelection();
    }
  }

  /**
   * Order matters. A two-entry replacement pair is handled as a direct copy before the count
   * check, so it never reaches the mixed dialog. Other selections of more than one entry open the
   * mixed dialog, and a single entry goes to copyNode.
   */
  @Override
  protected final void run(ActionContext ctx, ItemList entries) {
    if (handleTwoChild(context, entries)) {
      return;
    }
    if (entries.getCount() > 1) {
      handleMixed(context, entries);
      return;
    }
    ConflictEntry first = entries.getFirstEntry();
    // A missing first entry fails here, before any dialog is built.
    Preconditions.check(first);
    copyNode(context, first);
  }

  private void copyNode(Context context, ConflictEntry entry) {
    ValueSource source = context.getValueSource();
    if (dirHandler == null) {
      dirHandler = createDirHandler(context, source);
    }
    dirHandler.setTargetFile(entry);
    try {
      if (Dialogs.confirm(dirHandler, source)) {
        CommandJob.run(context, dirHandler.createTask(), operationName());
      }
    }
    finally {
      dirHandler.clearSelection();
    }
  }

  private void handleMixed(Context context, ItemList entries) {
    ValueSource source = context.getValueSource();
    if (mixedHandler == null) {
      mixedHandler = createMixedHandler(context, source);
    }
    try {
      // The mixed dialog receives the root of the entries' common repository together with the
      // full entry list.
      mixedHandler.setSource(entries.getCommonRepo().getRoot(), entries.getEntries());
      if (Dialogs.confirm(mixedHandler, source)) {
        CommandJob.run(context, mixedHandler.createTask(), operationName());
      }
    }
    finally {
      mixedHandler.clearSelection();
    }
  }

  /**
   * Returns true only when it handled the pair itself. For entries A and B, where A's status
   * passes isMoveCandidate and B is added, the operation copies A's location to B's. It becomes a
   * move only for a move handler, and only when A's file no longer exists on disk.
   */
  private boolean handleTwoChild(CommandContext ctx, ItemList entries) {
    if (entries.getCount() != 2) {
      return false;
    }
    ConflictEntry one = (ConflictEntry) entries.getEntries().get(0);
    ConflictEntry two = (ConflictEntry) entries.getEntries().get(1);
    if (isReplacement(one, two)) {
      FileCopyOperation operation = new FileCopyOperation(one.getLocation(), two.getLocation(), !one.getLocation().getFile().exists() && this.move);
      CommandJob.run(ctx, operation, operationName());
      return true;
    }
    if (isReplacement(two, one)) {
      FileCopyOperation operation = new FileCopyOperation(two.getLocation(), one.getLocation(), !two.getLocation().getFile().exists() && this.move);
      CommandJob.run(ctx, operation, operationName());
      return true;
    }
    return false;
  }

  /**
   * One replaces two when one's working status passes the subclass's isMoveCandidate test and
   * two's status is added, copied, replaced or unversioned. A null status on either side yields
   * false.
   */
  private boolean isReplacement(ConflictEntry one, ConflictEntry two) {
    NodeStatus3 statusOne = one.getWorkingStatus();
    NodeStatus3 statusTwo = two.getWorkingStatus();
    if (statusOne == null || statusTwo == null) {
      return false;
    }
    return isMoveCandidate(statusOne) && (statusTwo == NodeStatus3.added || statusTwo == NodeStatus3.copied ||
      statusTwo == NodeStatus3.replaced || statusTwo == NodeStatus3.unversioned);
  }

  private CommandTitle operationName() {
    return Messages.get(this.move ? "Move" : "Copy");
  }

}
