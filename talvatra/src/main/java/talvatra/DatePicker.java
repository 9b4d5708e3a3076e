package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Entry of a date and time as number fields: day, month and year in the order of the user's date
 * format, then hour and minute. Starts at the current time; getDate refuses a date that does not
 * exist, such as 31 February.
 */
public final class DatePicker {
  private final IntegerField dayField = IntegerField.create("Day", 1, 31);
  private final IntegerField monthField = IntegerField.create("Month", 1, 12);
  private final IntegerField yearField = IntegerField.create("Year", 1970, 9999);
  private final IntegerField hourField = IntegerField.create("Hour", 0, 23);
  private final IntegerField minuteField = IntegerField.create("Minute", 0, 59);
  /** The date fields in display order. */
  private final List dateFields;

  public DatePicker(DateFormatProvider formats) {
    dateFields = orderOf(formats != null ? formats.getDateFormat() : null);
    setDate(new Date());
  }

  /**
   * The day, month and year fields in the order their letters appear in the date format's pattern;
   * day, month, year when the format has no pattern.
   */
  private List orderOf(DateFormat format) {
    final String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "dMy";
    final List order = new ArrayList();
    final int day = indexOr(pattern, 'd', 0);
    final int month = indexOr(pattern, 'M', 1);
    final int year = indexOr(pattern, 'y', 2);
    for (int position = 0; order.size() < 3; position++) {
      if (position == day) {
        order.add(dayField);
      } else if (position == month) {
        order.add(monthField);
      } else if (position == year) {
        order.add(yearField);
      }
    }
    return order;
  }

  private static int indexOr(String pattern, char letter, int fallback) {
    final int index = pattern.indexOf(letter);
    return index < 0 ? pattern.length() + fallback : index;
  }

  public void setDate(Date date) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    dayField.setClampedValue(calendar.get(Calendar.DAY_OF_MONTH));
    monthField.setClampedValue(calendar.get(Calendar.MONTH) + 1);
    yearField.setClampedValue(calendar.get(Calendar.YEAR));
    hourField.setClampedValue(calendar.get(Calendar.HOUR_OF_DAY));
    minuteField.setClampedValue(calendar.get(Calendar.MINUTE));
  }

  /**
   * @throws ValidationException when a field is empty or out of range, or the day does not exist
   *                             in that month
   */
  public Date getDate() throws ValidationException {
    final Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.setLenient(false);
    calendar.set(yearField.parseValue("Specify a year."), monthField.parseValue("Specify a month from 1 to 12.") - 1,
                 dayField.parseValue("Specify a day from 1 to 31."), hourField.parseValue("Specify an hour from 0 to 23."),
                 minuteField.parseValue("Specify a minute from 0 to 59."));
    try {
      return calendar.getTime();
    } catch (IllegalArgumentException e) {
      throw new ValidationException("Specify an existing date.");
    }
  }

  /**
   * The form elements of all fields, the date fields first in display order.
   */
  public List getElements() {
    final List elements = new ArrayList();
    for (int i = 0; i < dateFields.size(); i++) {
      elements.add(((IntegerField) dateFields.get(i)).getField());
    }
    elements.add(hourField.getField());
    elements.add(minuteField.getField());
    return elements;
  }

  public IntegerField getFirstField() {
    return (IntegerField) dateFields.get(0);
  }

  public void setEnabled(boolean enabled) {
    for (int i = 0; i < dateFields.size(); i++) {
      ((IntegerField) dateFields.get(i)).getField().setEnabled(enabled);
    }
    hourField.getField().setEnabled(enabled);
    minuteField.getField().setEnabled(enabled);
  }

  /**
   * One row: the date fields, then the time fields.
   *
   * @param group the row group the row belongs to, so a row beside it can share its height
   */
  public JComponent createComponent(TableGridGroup group) {
    final TableGridLayoutFactory layout = new TableGridLayoutFactory();
    final int row = layout.addRowNoStretch(0, group);
    for (int i = 0; i < dateFields.size(); i++) {
      if (i > 0) {
        layout.addComponent(new JLabel("/"), row, layout.addColumnNoStretch());
      }
      layout.addComponent(((IntegerField) dateFields.get(i)).getField().getComponent(), row, layout.addColumnNoStretch());
    }
    layout.addColumnBetweenEditorComponents();
    layout.addComponent(hourField.getField().getComponent(), row, layout.addColumnNoStretch());
    layout.addComponent(new JLabel(":"), row, layout.addColumnNoStretch());
    layout.addComponent(minuteField.getField().getComponent(), row, layout.addColumnNoStretch());
    layout.addColumnStretchOnResize();
    return layout.getContainer();
  }
}
