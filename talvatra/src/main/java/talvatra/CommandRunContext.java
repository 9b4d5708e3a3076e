/*
 * Connects a running command to the job around it. It forwards begin and entry events to the
 * operation listener, keeps the last message the command sends, and builds the SVNKit event
 * handler each client should use. That handler first lets a ChangeSet2 handler record changes into
 * the shared scan listener, then runs a cancellable composite of filters.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public final class CommandRunContext implements WorkingCopyListener {
  private final List extraHandlers;
  private final OperationListener listener;
  private final StatusEntryFactory root;
  private final ClientProvider context;
  private final ScanListener2 options;

  private String message;

  public static CommandRunContext create(StatusEntryFactory root,
                                         ClientProvider context,
                                         ScanListener2 options,
                                         OperationListener listener,
                                         List extraHandlers) {
    return new CommandRunContext(root, context, options, listener, extraHandlers);
  }

  private CommandRunContext(StatusEntryFactory root,
                            ClientProvider context,
                            ScanListener2 options,
                            OperationListener listener,
                            List extraHandlers) {
    this.root = root;
    this.context = context;
    this.options = options;
    this.listener = listener;
    this.extraHandlers = extraHandlers;
  }

  public void onBegin(ResultEvent event) {
    listener.onBegin(event);
  }

  public void onEntry(ChangeAction3 modification, LocationEntry2 type, String relativePath, MessageSeverity status) {
    listener.onEntry(modification, type, relativePath, status);
  }

  /**
   * Each call overwrites the previous message; CommandJob reads it through getMessage after the
   * task returns.
   */
  public void onMessage(String message) {
    this.message = message;
  }

  /**
   * Each call builds a new handler chain, but the extra handlers list is shared, so the same
   * handler objects appear in every chain.
   */
  public ISVNEventHandler createEventHandler(ExecutionSettings progressListener,
                                             CancelFlag2 cancelCheck,
                                             EventFilter... filters) {
    final List handlers = new ArrayList();
    handlers.add(ChangeSet2.createHandler(options, root, context));

    final TreeLogEventHandler listener = new TreeLogEventHandler(this.listener, root);

    final CancellableEventHandler2 checker = new CancellableEventHandler2(progressListener, cancelCheck);

    // A null cancel flag is still passed to CancellableEventHandler2; it just isn't enabled here.
    if (cancelCheck != null) {
      CancelFlags.setEnabled(cancelCheck, true);
    }

    // filters are consulted in this order: cancel check, tree log, extra handlers, shared filter, caller's filters
    final List childFilters = new ArrayList();
    childFilters.add(checker);
    childFilters.add(listener);
    childFilters.addAll(extraHandlers);
    childFilters.add(DefaultEventFilter.getInstance());
    for (final EventFilter filter : filters) {
      // Null entries in the varargs are skipped rather than added to the chain.
      if (filter != null) {
        childFilters.add(filter);
      }
    }

    handlers.add(new CancellableEventHandler(new CompositeEventFilter(childFilters)));
    return new CompositeEventHandler(handlers);
  }

  public String getMessage() {
    return message;
  }
}
