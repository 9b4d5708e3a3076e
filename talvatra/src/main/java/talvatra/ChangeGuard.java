/*
 * A change filter that accepts every entry list and action map and reports a count of zero, so it
 * never blocks a change.
 */
package talvatra;

import java.util.List;
import java.util.Map;

class ChangeGuard implements ChangeFilter {
    final MenuTreeEditor owner;

    ChangeGuard(MenuTreeEditor owner) {
        this.owner = owner;
    }

    public int getCount() {
        return 0;
    }

    public boolean accept(List entries, Map actions) {
        return true;
    }
}
