/*
 * Queued task that finishes disabling a form element after focus has moved. It first focuses the
 * first suitable button in the list, then disables the element and, if visible is set, hides it.
 */
package talvatra;

import java.util.List;

final class DeferredEnablement implements Runnable {
    final List components;
    final FormElement element;
    final boolean visible;

    DeferredEnablement(List components, FormElement element, boolean visible) {
        this.components = components;
        this.element = element;
        this.visible = visible;
    }

    public void run() {
        EnablementBinder.focusFirst(components);
        EnablementBinder.applyEnabled(element, false, visible);
    }
}
