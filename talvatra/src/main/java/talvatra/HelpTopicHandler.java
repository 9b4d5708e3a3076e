/*
 * Callback interface that receives an InvalidFormatException for the implementor to handle.
 */
package talvatra;

public interface HelpTopicHandler {
	void handle(InvalidFormatException vfe);
}
