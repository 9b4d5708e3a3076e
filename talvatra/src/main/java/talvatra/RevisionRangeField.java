/*
 * A text field for revisions to merge, validated and read through RevisionRange3.parse. visit
 * checks the text during form validation and turns parse errors into ValidationException.
 * getRanges parses the text again and expects validation to have passed already. The reverse flag
 * is passed as parse's allowHead argument.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RevisionRangeField implements ActionVisitor {

  private final TextFieldItem field;
  private final boolean reverse;

  public RevisionRangeField(String value, boolean reverse) {
    field = new TextFieldItem(value);
    this.reverse = reverse;
  }

  public void visit(FormElement component) throws ValidationException {
    // Only this object's own field may be visited through it.
    Preconditions.check(component == field);

    String value = field.getTextOrNull();
    if (value == null) {
      throw new ValidationException("Please enter revisions or revision ranges to merge. " +
                                    "Alternatively you can also click the button at the right side to choose them.");
    }

    try {
      // Because reverse is passed as allowHead, "5-HEAD" parses only for a reverse field and fails
      // with "'HEAD' is not allowed for the range end." otherwise.
      List revisionRanges = RevisionRange3.parse(value, reverse);
      // An exclusion can empty the result: "5-7;!5-7" removes 5-7 and leaves no ranges.
      if (revisionRanges.isEmpty()) {
        throw new ValidationException("The entered ranges do not specify any revision.");
      }
    }
    catch (NumberFormatException e) {
      // The parser's own message, for example "Overlapping ranges are not allowed.", becomes the
      // validation text.
      throw new ValidationException(e.getMessage());
    }
  }

  public TextFieldItem getField() {
    return field;
  }

  public void setText(String text) {
    field.setTextValue(text);
  }

  @NotNull
  public List getRanges() {
    String text = field.getTextOrNull();
    if (text == null) {
      // Precondition: the text is present and parses, as checked by visit; otherwise an
      // UnexpectedStateException is thrown.
      throw new UnexpectedStateException();
    }

    List ranges;
    try {
      ranges = RevisionRange3.parse(text, reverse);
    }
    catch (NumberFormatException e) {
      throw new UnexpectedStateException(e);
    }

    return ranges;
  }

  public void clearText() {
    field.setTextValue(null);
  }

  public void accept(ComponentVisitorListener v) {
    // Registers the field with this object as its validating visitor.
    v.onVisit(field, this);
  }
}
