/*
 * Factory that builds a new ConflictChoicePanel each time create is called.
 */
package talvatra;

class ResolveChoiceFactory implements Factory {
    final ResolveAction action;

    ResolveChoiceFactory(ResolveAction action) {
        this.action = action;
    }

    public ConflictChoicePanel create() {
        return new ConflictChoicePanel();
    }
}
