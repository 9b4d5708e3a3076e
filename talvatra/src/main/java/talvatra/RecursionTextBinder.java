package talvatra;

/**
 * Keeps a text field filled with the suggestion of a source while the user has not written a text
 * of his own into it: each change of a bound field brings the new suggestion, unless the field's
 * text differs from the last suggestion.
 */
public final class RecursionTextBinder implements MessageListener {
  private final TextFieldBase target;
  private final RecursionTextSource source;
  private String lastSuggestion = "";

  public RecursionTextBinder(TextFieldBase target, RecursionTextSource source) {
    this.target = Preconditions.checkNotNull(target);
    this.source = Preconditions.checkNotNull(source);
  }

  public void bindTo(FormElement field) {
    if (field instanceof TextFieldBase) {
      ((TextFieldBase) field).listenChanges();
    }
    field.addListener(this);
  }

  public void onMessage(ChangeEvent2 event) {
    syncFromSource();
  }

  public void syncFromSource() {
    String current = target.getEnteredText();
    if (current.length() > 0 && !current.equals(lastSuggestion)) {
      return;
    }
    String suggestion = source.getText();
    lastSuggestion = suggestion != null ? suggestion : "";
    target.setTextValue(lastSuggestion);
  }
}
