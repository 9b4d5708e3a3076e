/*
 * Action started through launch. run and execute both just call launch, so implementations supply
 * only that method.
 */
package talvatra;

public interface Launchable {
    void launch();

    default void run() {
        launch();
    }

    default void execute() {
        launch();
    }
}
