package talvatra;

/**
 * What holds an entry of the project manager tree: a group, or the sorted area. Exactly one of the
 * two getters gives a value.
 */
public interface ProjectParent {
    ProjectGroup getGroup();

    SortedArea getArea();
}
