package talvatra;

/**
 * A part of a form that a validator checks and that takes the focus when its check fails.
 */
public interface ValidatedComponent {
  void setFocus(boolean invoke);
}
