/*
 * Binder that enables its targets only while the source check box is enabled and selected.
 */
package talvatra;

import java.util.List;

final class SingleEnablementBinder extends EnablementBinder {
    final CheckBoxItem source;

    SingleEnablementBinder(List components, ResultCallback[] enablers, CheckBoxItem source) {
        super(components, enablers);
        // source is set before the initial refresh, because computeEnabled reads it.
        this.source = source;
        refresh(false);
    }

    @Override
    protected boolean computeEnabled() {
        return source.isEnabled() && source.isSelected();
    }
}
