/*
 * Anything that reports a text label through getLabel.
 */
package talvatra;

public interface Labelled
{
  String getLabel();
}
