/*
 * Callback applied to one form element, which may reject it.
 */
package talvatra;

public interface ActionVisitor {

    void visit( /*@NotNull*/ FormElement element ) throws ValidationException;
    
}
