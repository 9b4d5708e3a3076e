/*
 * Notified by RepositoryTreeScanner before and after each node is scanned.
 */
package talvatra;

public abstract interface ScanListener {

  public abstract void enterNode(ContainerNode node);

  public abstract void leaveNode(ContainerNode node);
}
