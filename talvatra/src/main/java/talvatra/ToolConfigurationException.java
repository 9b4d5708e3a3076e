/*
 * Checked exception that carries only a message.
 */
package talvatra;

final class ToolConfigurationException extends Exception {
    public ToolConfigurationException(String message) {
        super(message);
    }
}
