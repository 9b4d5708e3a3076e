/*
 * No-argument callback that DocumentChangeTrigger invokes when its delayed trigger fires.
 */
package talvatra;

public interface ChangeCallback
{
	void invoke();
}
