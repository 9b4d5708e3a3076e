package talvatra;

/**
 * What an entry of the project manager tree stands for: the configured project of a project
 * entry.
 */
public interface ItemValue {
    TreeItem getObject();
}
