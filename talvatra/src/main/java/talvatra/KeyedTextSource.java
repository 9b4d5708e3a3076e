/*
 * Text display fed by keyed values, updated either deferred or at once.
 */
package talvatra;

public interface KeyedTextSource extends ComponentSource {
    void setValue(Comparable key, String text);

    void setValueQuietly(Comparable key, String text);
}
