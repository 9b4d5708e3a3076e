/*
 * Builds a ViewContext from a layout provider, an event source and option values.
 */
package talvatra;

public interface ViewContextFactory {
    ViewContext create(LayoutProvider layout, ProjectEventSource target, ValueSource options);
}
