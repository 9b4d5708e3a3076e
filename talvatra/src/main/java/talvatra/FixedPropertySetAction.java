/*
 * Sets a property to one fixed string on every target and ignores the current value;
 * PropertySetAction skips any target whose value already equals that string.
 */
package talvatra;

import java.util.Collection;

public final class FixedPropertySetAction extends PropertySetAction {
    private final String value;

    public FixedPropertySetAction(Collection collection, String propertyName, String value, boolean force) {
        super(collection, propertyName, force);
        this.value = value;
    }

    @Override
    protected byte[] transform(byte[] oldValue) {
        return SvnProperty.toBytes(value);
    }
}
