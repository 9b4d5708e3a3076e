package talvatra;

import java.util.List;

/**
 * The keys of the items a list holds by default, in their default order.
 */
public interface DefaultsSource {
  List getNames();
}
