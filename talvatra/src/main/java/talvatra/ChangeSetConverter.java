/*
 * Writes a ChangeSetModel back out as PathRule entries, the reverse of what ChangeSetBinder reads:
 * each change set becomes one rule with its message, its entries' absolute paths and two flags.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChangeSetConverter {
    public static void exportChangeSet(ChangeSetModel model, ChangeSetList list) {
        // A null model clears the stored list rather than leaving it unchanged.
        if (model == null) {
            list.setChangeSets(Collections.emptyList());
            return;
        }
        List rules = new ArrayList<>();
        for (ChangeSet changeSet : (List<ChangeSet>) model.getChangeSets()) {
            Set set = new HashSet();
            for (VersionedNode node : (Set<VersionedNode>) changeSet.getEntries()) {
                set.add(node.getLocation().getFile().getAbsolutePath());
            }
            rules.add(new PathRule(changeSet.getMessage(), set, changeSet.isCommittable(), changeSet.isOnlyCommittable()));
        }
        list.setChangeSets(rules);
    }
}
