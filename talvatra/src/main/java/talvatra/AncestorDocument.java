package talvatra;

import java.util.List;

/**
 * The common ancestor of a merge, as the lines the merge compares the other documents with.
 */
public interface AncestorDocument {
    /**
     * @return the ancestor's lines ({@link IndexedNamedItem}s numbered by the merge's registry), in order
     */
    List getSourceLines();
}
