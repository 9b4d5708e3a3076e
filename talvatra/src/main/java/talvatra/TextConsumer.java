/*
 * Callback interface that accepts one piece of text.
 */
package talvatra;

public interface TextConsumer {
    void accept(String text);
}
