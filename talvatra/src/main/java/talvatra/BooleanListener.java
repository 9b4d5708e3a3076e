/*
 * Callback that receives a single checked or unchecked state.
 */
package talvatra;

public interface BooleanListener
{
	void setChecked( boolean checked );
}
