/*
 * Adds the primitive setters, boxing each value and passing it to the setBoolean, setInteger or
 * setLong overload that takes the boxed type.
 */
package talvatra;

public abstract class AbstractConfigWriter extends AbstractConfigReader implements StateWriter {

  protected AbstractConfigWriter(ConfigContext context) {
    super(context);
  }

  public final void setBoolean(String key, boolean value) {
    setBoolean(key, value ? Boolean.TRUE : Boolean.FALSE);
  }

  public final void setInteger(String key, int value) {
    setInteger(key, new Integer(value));
  }

  public final void setLong(String key, long value) {
    setLong(key, new Long(value));
  }
}
