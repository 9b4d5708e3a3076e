/*
 * Lets callers set or clear the message, list the items and reach the item factories.
 */
package talvatra;

import java.util.List;

public interface CommitPanelModel {
  void setMessage(final String value);

  void clear();

  List getItems();

  CommitItemFactoryRegistry getItemFactories();
}
