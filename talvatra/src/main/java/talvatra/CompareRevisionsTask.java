/*
 * Builds a comparison of the two sides of a RevisionPair and queues it on a TaskRunner through
 * start; the constructor is private, so start is the only way to create one. The constructor
 * builds the window and side titles once, through createTitles, and passes them to
 * CompareOperation with the session, context and monitor arguments. prepareLeft works from the
 * pair's from location and prepareRight from its to location. Both go through createResult, which
 * makes a temp file and hands it to prepareCheckout. The pair is the only state the task keeps.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Compares two repository revisions by checking each one out to a temp file. No content writer is
 * supplied.
 */
public final class CompareRevisionsTask extends CompareOperation {
  private final RevisionPair pair;

  /**
   * Returns nothing; the task runs whenever the queue runs it.
   */
  public static void start(final RevisionPair pair,
                           final TaskRunner queue,
                           final ClientProvider sessionProvider,
                           final ValueSource context,
                           final WorkingCopyContext2 holder,
                           final LabelProvider2 provider,
                           final FrameFactory monitor,
                           final ActionContext2 projectContext) {
    queue.submit(new CompareRevisionsTask(pair, sessionProvider, context, holder, provider, monitor, projectContext));
  }

  private CompareRevisionsTask(final RevisionPair pair,
                               final ClientProvider sessionProvider,
                               final ValueSource context,
                               final WorkingCopyContext2 contextHolder,
                               final LabelProvider2 factory,
                               final FrameFactory monitor,
                               final ActionContext2 projectContext) {
    // createTitles is static because it runs inside the super call, before this.pair is assigned.
    super(createTitles(factory, pair), contextHolder, sessionProvider, monitor, projectContext, context);
    this.pair = pair;
  }

  @Override
  @NotNull
  protected ComparedItem prepareLeft(final ClientFactory clientManager, final ExecutionSettings options) {
    final ComparedItem item = createResult(clientManager, options, this.pair.getFrom());
    // Throws IllegalStateException on a null result to keep the @NotNull promise.
    if (item == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return item;
  }

  @Override
  @NotNull
  protected ComparedItem prepareRight(final ClientFactory clientManager, final ExecutionSettings options) {
    final ComparedItem item = createResult(clientManager, options, this.pair.getTo());
    if (item == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return item;
  }

  @Override
  protected ContentWriter createContentWriter(final TextCodec sink) {
    return null;
  }

  /**
   * SneakyThrows lets SVNException leave this method and the prepare methods without being
   * declared.
   */
  @lombok.SneakyThrows(org.tmatesoft.svn.core.SVNException.class)
  private ComparedItem createResult(final ClientFactory clientManager, final ExecutionSettings options, final FixedRevisionLocation copyFrom) {
    File left;
    try {
      // Temp file built from "compare", "r" plus the revision, and the location's name, e.g. "r42"
      // and "Foo.java". An IOException is rethrown as CommitException.
      left = TempFiles.createTempFile("compare", "r" + copyFrom.getRevision(), copyFrom.getLocation().getName());
    } catch (java.io.UncheckedIOException e) {
      throw new CommitException(e.getCause());
    }
    final ComparedItem leftCheckout = prepareCheckout(copyFrom, left, true, clientManager, options);
    if (leftCheckout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return leftCheckout;
  }

  private static CompareRequest createTitles(final LabelProvider2 factory, final RevisionPair pair) {
    FixedRevisionLocation from = pair.getFrom();
    FixedRevisionLocation to = pair.getTo();

    // The overall title uses only the label of the "to" location.
    final String title = factory.getLabel(to.getLocation());
    // The suffixes are bare names, without the revision that the side titles carry.
    final String leftSuffix = from.getLocation().getName();
    final String rightSuffix = to.getLocation().getName();
    final StringBuilder leftTitle = new StringBuilder();
    final StringBuilder rightTitle = new StringBuilder();

    // Each title starts as name plus revision, e.g. "Foo.java (42)".
    leftTitle.append(from.getLocation().getName());
    rightTitle.append(to.getLocation().getName());

    // For Foo.java at revision 41 against Foo.java at revision 42, the titles become "Foo.java
    // (41)" and "Foo.java (42)".
    leftTitle.append(revisionSuffix(from));
    rightTitle.append(revisionSuffix(to));

    RepositoryLocation fromOrigin = from.getLocation();
    RepositoryLocation toOrigin = to.getLocation();

    // Peg path labels are added only when the two sides differ, e.g. "Foo.java (42) - <label>". A
    // side with a null peg path gets no suffix.
    if (!CompareUtils.equalsNullSafe(fromOrigin, toOrigin)) {
      if (fromOrigin != null) {
        leftTitle.append(" - ");
        leftTitle.append(factory.getLabel(fromOrigin));
      }

      if (toOrigin != null) {
        rightTitle.append(" - ");
        rightTitle.append(factory.getLabel(toOrigin));
      }
    }

    // Argument order is overall title, left suffix, right suffix, left title, right title.
    return new CompareRequest(title, leftSuffix, rightSuffix, leftTitle.toString(), rightTitle.toString());
  }

  /**
   * Revision 42 gives " (42)", with a leading space, so it can be appended straight after a name.
   */
  private static String revisionSuffix(final FixedRevisionLocation location) {
    return " (" + location.getRevision() + ")";
  }
}
