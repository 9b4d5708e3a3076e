/*
 * Narrows ItemProvider to the type FileListPanel accepts, adding no members.
 */
package talvatra;

public interface ModelSource extends ItemProvider {
}
