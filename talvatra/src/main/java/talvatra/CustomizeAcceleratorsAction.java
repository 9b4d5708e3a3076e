/*
 * Registers a "customize-accelerators" action with a label and description, and puts it in a menu
 * after a separator. Each instance binds that key to a CustomizeAcceleratorsAction2, which is
 * built from a component that subclasses supply through createComponent. The action is tied to the
 * given SuspendableState. createComponent is called from inside the constructor, so it runs before
 * any subclass field initializers.
 */
package talvatra;

public abstract class CustomizeAcceleratorsAction extends ActionSet {
    private static final ActionKey actionId = ActionKey.of("customize-accelerators");

    public static void register(ActionRegistry2 registry) {
        registry.register(actionId, Messages2.message("Customize"),
                "Customize the accelerators.");
    }

    public static void initMenu(MenuBuilder b) {
        b.addSeparator();
        b.addAction(actionId);
    }

    private ValueSource store;

    protected abstract AcceleratorContext createComponent(KeyStrokeMap strokes);

    protected CustomizeAcceleratorsAction(ActionDecorator decorator, ActionSetRegistry registry, KeyStrokeMap strokes, SuspendableState actionState, BaseFrame owner) {
        this(decorator, new ActionRegistry(), registry, strokes, actionState, owner);
    }

    protected CustomizeAcceleratorsAction(ActionDecorator decorator, ActionRegistry localRegistry, ActionSetRegistry registry, KeyStrokeMap strokes, SuspendableState actionState, BaseFrame owner) {
        super(decorator, localRegistry, registry, strokes);
        // The store must be fetched before addAction below, because addAction hands it to
        // actionState.wrap.
        store = DialogManager.instance.valueSourceFor(owner);
        addAction(actionId, new CustomizeAcceleratorsAction2(
                createComponent(strokes), registry, actionState.wrap(store)
        ), actionState);
    }

    protected ValueSource getStore() {
        return store;
    }
}
