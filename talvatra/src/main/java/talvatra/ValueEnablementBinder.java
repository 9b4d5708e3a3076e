/*
 * Binder over a radio group that enables its targets while the group is enabled and its value is
 * the expected object.
 */
package talvatra;

import java.util.List;

final class ValueEnablementBinder extends EnablementBinder {
    final RadioGroup source;
    final Object expected;

    ValueEnablementBinder(List values, ResultCallback[] enablers, RadioGroup group, Object value) {
        super(values, enablers);
        source = group;
        expected = value;
        refresh(false);
    }

    @Override
    protected boolean computeEnabled() {
        // Compared with ==, so expected must be the same instance the group returns, not just an
        // equal one.
        return source.isEnabled() && source.getValue() == expected;
    }
}
