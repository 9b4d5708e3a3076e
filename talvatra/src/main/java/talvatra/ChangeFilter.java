package talvatra;

import java.util.List;
import java.util.Map;

/**
 * What a drag of rows or tree items offers besides the items themselves: the extra drag actions
 * (DnDConstants flags, 0 for none) and, for the dragged items, the data of further flavors put
 * into a map from DataFlavor to data. Returning false refuses the drag. Implementations write one
 * of the names of each operation; the other names lead to it.
 */
public interface ChangeFilter {
  default int getSourceActions() {
    return getCount();
  }

  default int getCount() {
    return getPriority();
  }

  default int getPriority() {
    return getOrder();
  }

  default int getOrder() {
    return getSourceActions();
  }

  default boolean addFileListFlavor(List items, Map flavors) {
    return accept(items, flavors);
  }

  default boolean accept(List items, Map flavors) {
    return accepts(items, flavors);
  }

  default boolean accepts(List items, Map flavors) {
    return acceptsAll(items, flavors);
  }

  default boolean acceptsAll(List items, Map flavors) {
    return addFileListFlavor(items, flavors);
  }
}
