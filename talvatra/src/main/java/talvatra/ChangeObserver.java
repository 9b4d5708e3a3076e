/*
 * Callback fired by ChangeColumn after a change row's check state is toggled.
 */
package talvatra;

public interface ChangeObserver
{
  void onChanged( );
}
