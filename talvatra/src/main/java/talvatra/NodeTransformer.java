/*
 * Hook that may wrap or replace a status scanner for a given working copy.
 */
package talvatra;

public interface NodeTransformer {
    StatusScanner2 transform(StatusScanner2 scanner, WorkingCopy workingCopy);
}
