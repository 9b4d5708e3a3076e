package talvatra;

/**
 * Marks a class that answers a tree's parent/child relation (the working-copy session, the log's
 * parent index).
 */
interface ChildrenProvider {
}
