/*
 * Name function that names a PropertyKey by its variable text; the Object overload casts and
 * delegates.
 */
package talvatra;

final class VariableNameFunction implements NameFunction {
    public String nameOf(PropertyKey key) {
        return key.getVariable();
    }

    @Override
    public String nameOf(Object key) {
        return this.nameOf((PropertyKey)key);
    }
}
