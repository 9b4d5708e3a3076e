/*
 * Compares a directory's pristine (BASE) properties with its working-copy properties: execute
 * builds one compare side for each state and passes both, with titles, to CompareOpenDecision,
 * which decides whether the compare opens.
 */
package talvatra;

import java.io.File;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Show Changes for a directory: compares the properties of its pristine (BASE) state with those of
 * the working copy. Equal properties are shown only when the user asks for it.
 */
final class PropertiesCompareAction implements SimpleCommand {
  private final NodeInfo node;
  private final ValueSource parent;
  private final ClientProvider clients;
  private final WorkingCopyContext2 compareContext;
  private final FrameFactory frames;

  public PropertiesCompareAction(NodeInfo node, ValueSource parent, ClientProvider clients,
                                 WorkingCopyContext2 compareContext, FrameFactory frames) {
    // Only the node is checked for null; the other collaborators are stored as given.
    this.node = Preconditions.checkNotNull(node);
    this.parent = parent;
    this.clients = clients;
    this.compareContext = compareContext;
    this.frames = frames;
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
    final RepoPath path = node.getLocation();
    final File directory = path.getFile();
    // The BASE properties are read afresh on every getItems call rather than once here.
    final SetSource baseProperties = new SetSource() {
      public Set getItems() {
        return PropertyWriter.readItems(directory, SVNRevision.BASE, clients);
      }
    };
    final ComparedItem base = ComparedItem.create(null, baseProperties, null, null, null);
    // findItems already reads the working properties once and yields null when they cannot be
    // read, so this side may carry no set source.
    final ComparedItem working = ComparedItem.create(null, PropertyWriter.findItems(path, clients), null, null, null);
    // Titles come out as, for a directory shown as "src", "src (Base)" and "src (Working Copy)".
    CompareOpenDecision.shouldOpenCompare(base, working, path.getDisplayName() + " (Base)",
        path.getDisplayName() + " (Working Copy)", compareContext, frames, parent);
  }
}
