package talvatra;

/**
 * A source of child lists for a tree view: the working-copy session, the project node children
 * and the target-directory filter hand their children to the views through it.
 */
public interface Preferences2 {
}
