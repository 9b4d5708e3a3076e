/*
 * Supplies a MessageFormatter; DefaultFormatter implements it by returning itself.
 */
package talvatra;

public interface FormatterProvider {
    MessageFormatter getFormatter();
}
