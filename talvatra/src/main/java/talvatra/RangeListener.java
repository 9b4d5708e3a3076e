/*
 * Declares a single callback, onRangeChanged, that receives two int values.
 */
package talvatra;

public interface RangeListener {
   public void onRangeChanged(int i, int j);
}
