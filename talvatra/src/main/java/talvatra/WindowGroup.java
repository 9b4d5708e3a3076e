package talvatra;

import java.util.Collection;

/**
 * The windows that belong to a managed window, such as the log windows opened from it.
 */
public interface WindowGroup {
  boolean contains(Object member);

  Collection getMembers();
}
