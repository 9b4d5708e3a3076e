/*
 * No-argument callback; ListenerRegistry implementations add and remove instances of it.
 */
package talvatra;

public interface ChangeListener2 {
    void onChange();
}
