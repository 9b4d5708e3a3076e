/*
 * Maps one object to another.
 */
package talvatra;

public interface ValueTransformer {
	Object transform(Object o);
}
