package talvatra;

/**
 * An entry of the project manager tree that holds no other entry: a project.
 */
public interface LeafEntry extends TreeEntry {
}
