package talvatra;

/**
 * What a project manager panel offers its actions: a configured project, which the panel's
 * subclass may accept or refuse for them.
 */
public interface TreeItem {
}
