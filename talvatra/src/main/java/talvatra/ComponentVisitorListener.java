/*
 * Callback interface whose one abstract method, onVisit, receives a form element and a visitor.
 * The default methods register, addValidator, add and registerListeners each pass their arguments
 * unchanged to onVisit, so an implementation needs only onVisit.
 */
package talvatra;

public interface ComponentVisitorListener {

    /**
     * Receives the visited element and the visitor; neither is null.
     */
    void onVisit( /*@NotNull*/ FormElement component, /*@NotNull*/ ActionVisitor child );

    default void register( FormElement component, ActionVisitor child ) {
        onVisit( component, child );
    }

    default void addValidator( FormElement component, ActionVisitor child ) {
        onVisit( component, child );
    }

    default void add( FormElement component, ActionVisitor child ) {
        onVisit( component, child );
    }

    default void registerListeners( FormElement component, ActionVisitor child ) {
        onVisit( component, child );
    }
}
