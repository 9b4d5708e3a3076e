/*
 * Maps one object to another; BidirectionalConverter caches its results and PathConverter
 * implements it.
 */
package talvatra;

public interface Converter {
    Object convert(Object object);
}
