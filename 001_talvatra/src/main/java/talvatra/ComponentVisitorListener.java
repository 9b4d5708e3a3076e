package talvatra;

public interface ComponentVisitorListener {

    /**
     * Receives the visited element and the visitor; neither is null.
     */
    void onVisit( /*@NotNull*/ FormElement component, /*@NotNull*/ ActionVisitor child );

}
