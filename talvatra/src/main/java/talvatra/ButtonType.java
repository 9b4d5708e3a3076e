package talvatra;

/**
 * The role of a button in a dialog's button row, which decides where the row places it.
 */
public enum ButtonType {
  affirmation,
  affirmationDangerous,
  cancel,
  other
}
