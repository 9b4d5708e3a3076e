/*
 * Swing action that forwards activation to its ActionButtonField's execute method.
 */
package talvatra;

class ActionButtonAction extends Action2 {
    final ActionButtonField owner;
    ActionButtonAction( ActionButtonField owner ) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed() {
        owner.execute();
    }
}
