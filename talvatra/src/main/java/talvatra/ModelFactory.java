/*
 * Creates a new LayoutStore bound to the stored Validatable model on every create call.
 */
package talvatra;

final class ModelFactory implements ObjectCreator {
    final Validatable model;

    ModelFactory(final Validatable model) {
        this.model = model;
    }

    public Persistable create() {
        return new LayoutStore(this.model);
    }
}
