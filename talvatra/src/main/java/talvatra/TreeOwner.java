package talvatra;

/**
 * A side of a merge that owns the items of the merge tree shown in its document.
 */
public interface TreeOwner extends Owner {
}
