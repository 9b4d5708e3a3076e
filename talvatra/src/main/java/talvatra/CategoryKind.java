package talvatra;

/**
 * The kind of change a merge document shows for a line (see {@link DiffCategory}'s constants).
 */
public final class CategoryKind extends NamedEnum {
    CategoryKind(String name) {
        super(name);
    }
}
