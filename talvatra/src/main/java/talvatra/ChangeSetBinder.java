/*
 * Turns saved PathRule lists back into a ChangeSetModel. The constructor creates each change set
 * empty and keeps that rule's paths, resolved against the current root trees, as pending targets
 * for it. Each applyChanges call looks for those pending targets in one tree, moves the ones it
 * finds into a matched set and hands that set to ChangeSetNotifier on the event thread, which
 * assigns it to the change set.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class ChangeSetBinder {
    final ChangeSetModel changeSet;
    /**
     * Pending targets per change set; shrinks as applyChanges finds targets in trees.
     */
    private final Map pendingByList;
    private final StatusFilter filter;

    public ChangeSetBinder(ChangeSetList list, StatusFilter filter, NodeList nodes) {
        changeSet = new ChangeSetModel();
        pendingByList = new HashMap<>();
        this.filter = Preconditions.checkNotNull(filter);
        for (PathRule rule : (List<PathRule>) list.getChangeSets()) {
            ChangeSet cs = changeSet.createChangeSetWithEntries(rule.getText(), Collections.emptySet(), rule.isDeleteWhenEmpty(), rule.isRemoveUnchangedEntries());
            Set set = new HashSet();
            for (String s : (Set<String>) rule.getPaths()) {
                PatchTarget target = resolveTarget(s, nodes);
                // A path under no known root is dropped here and never becomes pending.
                if (target == null) {
                    continue;
                }
                set.add(target);
            }
            pendingByList.put(cs, set);
        }
    }

    public ChangeSetModel getChangeSet() {
        return changeSet;
    }

    /**
     * Targets still pending, in the model's change set order; empty once every target has been
     * matched.
     */
    public List<RepoPath> getAllTargets() {
        List list = new ArrayList<>();
        for (ChangeSet cs : (List<ChangeSet>) changeSet.getChangeSets()) {
            Set set = (Set) pendingByList.get(cs);
            if (set != null) {
                list.addAll(set);
            }
        }
        return list;
    }

    public void applyChanges(ChangeSet cs, RootNode tree) {
        Set set = (Set) pendingByList.get(cs);
        if (set == null) {
            return;
        }
        Set matched = new HashSet();
        // Iterates over a copy because matched targets are removed from the set inside the loop;
        // removal keeps a later call with another tree from matching the same target again.
        for (RepoPath target : new ArrayList<RepoPath>(set)) {
            // Repository-only targets skip the conflict-entry lookup and go straight to the node
            // lookup below.
            ConflictEntry conflict = !target.isRepositoryOnly() ? TreeUtil.findPathNode(tree, target) : null;
            if (conflict != null && filter.acceptsStatus(conflict)) {
                matched.add(conflict);
                set.remove(target);
                continue;
            }
            NodeInfo node = TreeUtil.findNodeByPath(tree, target);
            if (node != null && filter.acceptsNodeKind(node)) {
                matched.add(node);
                set.remove(target);
            }
        }
        EdtChecks.runOnEdt(new ChangeSetNotifier(this, matched, cs));
    }

    /**
     * Returns null when no root tree contains the path.
     */
    private static PatchTarget resolveTarget(String s, NodeList nodes) {
        File file = new File(s);
        RootNode tree = nodes.findByPath(file);
        if (tree == null) {
            return null;
        }
        return LocationEntry2.resolve(tree.getLocation(), file, null, true).getLocation();
    }
}
