/*
 * Supplies a Set of entries on request; no element type is declared.
 */
package talvatra;

import java.util.Set;

public interface EntrySetProvider {
    Set getEntrySet();
}
