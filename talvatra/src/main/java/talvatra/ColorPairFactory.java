/*
 * Object creator that returns a new, empty ColorPair whenever the type registry asks for one.
 */
package talvatra;

final class ColorPairFactory implements ObjectCreator {
    public Persistable create() {
        return new ColorPair();
    }
}
