/*
 * Dialog that holds one non-null value. setValue applies the value and runs Dialogs.confirm.
 * getValue returns the value only when Dialogs.confirm succeeds, and null otherwise.
 */
package talvatra;

public abstract class ValueFieldBase extends TaskDialog {

  private final ValueSource valueOwner;
  private Object value;

  protected abstract void applyValue(Object obj);

  protected abstract void onReset();

  protected abstract Object filterValue(Object obj);

  protected ValueFieldBase(String s, String s1, String s2, ValueSource valueSource) {
    super(s, s1);
    setTitle(s2);
    valueOwner = Preconditions.checkNotNull(valueSource);
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    onReset();
  }

  @Override
  protected void dismiss() {
    // A null from filterValue keeps the dialog open. A non-null result may fill a null value but
    // must be the same object as any existing value.
    Object obj = filterValue(value);
    if (obj == null) {
      return;
    } else {
      Preconditions.checkState(value == null || obj == value);
      value = obj;
      super.dismiss();
      return;
    }
  }

  public final Object getValue() {
    if (!Dialogs.confirm(this, valueOwner)) {
      return null;
    } else {
      return value;
    }
  }

  public final boolean setValue(Object obj) {
    value = Preconditions.checkNotNull(obj);
    applyValue(obj);
    return Dialogs.confirm(this, valueOwner);
  }
}
