/*
 * Builds the range part of a log dialog: exclusive radio choices with the inputs each one needs.
 * The choices are last N days, weeks or months; previous N revisions, when enabled; back to a
 * date; back to a revision; and everything. load fills the inputs and stores fromDate, toRevision
 * and rangeSettings. Radio changes re-enable and focus the matching inputs. visit validates one
 * edited input against the stored state, and buildRange turns the selected choice into a revision
 * range and writes the choice back to the settings. load must run before visit, which reads the
 * fields load sets.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Collection;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class LogRangePanel
    implements MessageListener, ActionVisitor {

  /**
   * The multiplier is days per unit. setRelativeTime prefers months, then weeks, then days, so 60
   * days shows as 2 months and 10 days as 10 days.
   */
  private final static RangeUnit DAY_UNIT = new RangeUnit(LogStrings.getDaysLabel(), 1);
  private final static RangeUnit WEEK_UNIT = new RangeUnit(LogStrings.getWeeksLabel(), 7);
  private final static RangeUnit MONTH_UNIT = new RangeUnit(LogStrings.getMonthsLabel(), 30);

  private final DatePicker datePicker;
  /**
   * The revision-count radio and field are both null when the panel is built without the
   * revision-count option, and every use checks for that.
   */
  private final RadioButtonItem revisionCountRadio;
  private final IntegerField revisionCountField;
  private final RadioButtonItem allRadio;
  private final RadioButtonItem relativeTimeRadio;
  /**
   * Accepts 1 to 99 units; with months that is at most 2970 days.
   */
  private final IntegerField relativeTimeSpinner = IntegerField.create(LogStrings.getTheLastLabel(), 1, 99);
  private final ComboBoxField relativeUnitCombo = new ComboBoxField(LogStrings.getUnitLabel());
  private final RadioButtonItem dateRadio;
  private final RadioButtonItem revisionRadio;
  private final RevisionSpinnerPanel revisionField;

  /**
   * Upper bounds set by load from the starting revision. fromDate is one millisecond before that
   * revision's date and toRevision is its number minus one; without a starting revision they are
   * null and -1.
   */
  private Date fromDate;
  private long toRevision;
  private LogRangeSettings rangeSettings;

  public LogRangePanel(boolean showRevisionCount, RevisionContext revisionContext, RevisionChooserContext chooserContext, ValueSource context) {
    relativeUnitCombo.addItem(DAY_UNIT);
    relativeUnitCombo.addItem(WEEK_UNIT);
    relativeUnitCombo.addItem(MONTH_UNIT);

    this.datePicker = new DatePicker(chooserContext.getRevisionModel());

    final LogBrowser browser = LogBrowser.create(revisionContext, chooserContext, context, null);
    browser.markShowUnchanged();
    this.revisionField = new RevisionSpinnerPanel(LogStrings.getToRevisionLabel(), browser);
    this.revisionCountField = showRevisionCount ? IntegerField.create(LogStrings.getPreviousLabel(), 1, 99999) : null;

    // The shared group makes the radios mutually exclusive.
    final ButtonGroup buttonGroup = new ButtonGroup();
    this.allRadio = new RadioButtonItem(LogStrings.getToCreationLabel(), buttonGroup);
    this.relativeTimeRadio = new RadioButtonItem(LabelFactory.toLabel(LogStrings.getTheLastLabel()), buttonGroup);
    this.revisionCountRadio = showRevisionCount ? new RadioButtonItem(LogStrings.getPreviousLabel(), buttonGroup) : null;
    this.dateRadio = new RadioButtonItem(LabelFactory.toLabel(LogStrings.getToDateLabel()), buttonGroup);
    this.revisionRadio = new RadioButtonItem(LabelFactory.toLabel(LogStrings.getToRevisionLabel()), buttonGroup);

    relativeTimeRadio.selectIfFirst();
    relativeTimeSpinner.getField().setFocused(true);

    // Defaults to 14 days, shown as 2 weeks. The inputs are then enabled to match the initial
    // selection before any listener is attached.
    setRelativeTime(14);
    updateEnabledState();

    relativeTimeRadio.addListener(this);
    if (revisionCountRadio != null) {
      revisionCountRadio.addListener(this);
      revisionCountField.setClampedValue(100);
    }
    dateRadio.addListener(this);
    revisionRadio.addListener(this);
  }

  /**
   * The event is compared by identity with the radios. Enabled states are refreshed first, before
   * the matching input gets focus.
   */
  public void onMessage(ChangeEvent2 ev) {
    updateEnabledState();
    if (ev == relativeTimeRadio) {
      relativeTimeSpinner.getField().setFocused(true);
    } else if (ev == revisionCountRadio) {
      revisionCountField.getField().setFocused(true);
    } else if (ev == dateRadio) {
      datePicker.getFirstField().getField().setFocused(true);
    } else if (ev == revisionRadio) {
      revisionField.setFocused(true);
    }
  }

  /**
   * Validates only the input that was edited, using the fromDate and rangeSettings stored by load;
   * each resolver also records the choice in those settings. A ValidationException is passed on to
   * the caller.
   */
  public void visit(FormElement element) throws ValidationException {
    if (element == relativeUnitCombo || element == relativeTimeSpinner.getField()) {
      resolveRelativeDate(fromDate, rangeSettings);
    } else if (revisionCountField != null && element == revisionCountField.getField()) {
      resolveRevisionCount(rangeSettings);
    } else if (element instanceof FormElement && datePicker.getElements().contains(element)) {
      resolveFromDate(fromDate, rangeSettings);
    } else if (element == revisionField) {
      resolveToRevision(toRevision, rangeSettings);
    }
  }

  public void load(LogRangeSettings settings, Boolean disableValue, LogRevision fromRevision) {
    rangeSettings = settings;

    if (fromRevision != null) {
      final Date date = fromRevision.getEntry().getDate();
      // Subtracting one millisecond puts the bound just before the starting revision's date, so
      // picking exactly that date is rejected as too late.
      this.fromDate = date != null ? new Date(date.getTime() - 1) : null;
    } else {
      this.fromDate = null;
    }
    // For starting revision 120 this is 119, so resolveToRevision rejects anything above 119. Both
    // -1 and 0 (from revision 1) turn that check off.
    this.toRevision = fromRevision != null ? (fromRevision.getEntry().getRevision() - 1) : -1;

    // The saved day count must be positive, as setRelativeTime checks.
    setRelativeTime(settings.getRelativeTimeDays());
    if (relativeTimeRadio.isSelected()) {
      relativeTimeSpinner.getField().setFocused(true);
    }
    if (revisionCountField != null) {
      revisionCountField.setClampedValue(settings.getRelativeRevisionCount());
      if (revisionCountRadio.isSelected()) {
        revisionCountField.getField().setFocused(true);
      }
    }

    // The saved type picks the radio, and DAYS marks the revision-count choice, which falls
    // through when that option is absent. With no usable type, disableValue true selects relative
    // time, false selects revision count when present, and null leaves the selection as it is.
    final LogRangeType type = settings.getType();
    if (type == LogRangeType.ALL) {
      allRadio.selectIfFirst();
    } else if (type == LogRangeType.TIME) {
      relativeTimeRadio.selectIfFirst();
    } else if (type == LogRangeType.DAYS && revisionCountRadio != null) {
      revisionCountRadio.selectIfFirst();
    } else {
      if (disableValue != null) {
        if (disableValue.booleanValue()) {
          relativeTimeRadio.selectIfFirst();
        } else if (revisionCountRadio != null) {
          revisionCountRadio.selectIfFirst();
        }
      }
    }

    updateEnabledState();
  }

  public void registerComponents(ComponentVisitorListener visitorListener) {
    visitorListener.onVisit(relativeTimeRadio, this);
    visitorListener.onVisit(relativeTimeSpinner.getField(), this);
    visitorListener.onVisit(relativeUnitCombo, this);

    if (revisionCountRadio != null) {
      visitorListener.onVisit(revisionCountRadio, this);
    }
    if (revisionCountField != null) {
      visitorListener.onVisit(revisionCountField.getField(), this);
    }

    visitorListener.onVisit(dateRadio, this);
    for (final FormElement el : (Collection<FormElement>) datePicker.getElements()) {
      visitorListener.onVisit(el, this);
    }

    visitorListener.onVisit(revisionRadio, this);
    visitorListener.onVisit(revisionField, this);

    visitorListener.onVisit(allRadio, this);
  }

  /**
   * The first selected radio decides. Each resolver validates its input and stores the choice, and
   * the ALL branch stores ALL directly. The count goes in FixedRange's second argument and the
   * to-revision in its first, with 0 in the other slot. With no radio selected an
   * UnexpectedStateException is thrown.
   */
  public RevisionRange2 buildRange(Date fromDate, long toRevision, LogRangeSettings rangeSettings)
      throws ValidationException {
    if (relativeTimeRadio.isSelected()) {
      return new SinceDateRange(resolveRelativeDate(fromDate, rangeSettings));
    } else if (revisionCountRadio != null && revisionCountRadio.isSelected()) {
      return new FixedRange(0, resolveRevisionCount(rangeSettings));
    } else if (dateRadio.isSelected()) {
      return new SinceDateRange(resolveFromDate(fromDate, rangeSettings));
    } else if (revisionRadio.isSelected()) {
      return new FixedRange(resolveToRevision(toRevision, rangeSettings), 0);
    } else if (allRadio.isSelected()) {
      rangeSettings.setType(LogRangeType.ALL);
      return new FixedRange(0, 0);
    }

    throw new UnexpectedStateException();
  }

  public JComponent createPanel(LayoutContext layoutContext) {
    relativeTimeRadio.addTo(layoutContext);
    if (revisionCountRadio != null) {
      revisionCountRadio.addTo(layoutContext);
    }
    dateRadio.addTo(layoutContext);
    revisionRadio.addTo(layoutContext);
    allRadio.addTo(layoutContext);

    // Three columns: spinner, a gap column, then the unit combo.
    final TableGridLayoutFactory timeLayoutFactory = new TableGridLayoutFactory();
    timeLayoutFactory.addColumnNoStretch();
    timeLayoutFactory.addColumnBetweenEditorComponents();
    timeLayoutFactory.addColumnNoStretch();

    timeLayoutFactory.addRowNoStretch();

    timeLayoutFactory.addComponent(relativeTimeSpinner.getField().getComponent(), 0, 0);
    timeLayoutFactory.addComponent(relativeUnitCombo.getComponent(), 0, 2);

    if (revisionCountRadio != null) {
      return layoutWithRevisionCount(timeLayoutFactory.getContainer());
    } else {
      return layoutWithoutRevisionCount(timeLayoutFactory.getContainer());
    }
  }

  /**
   * With toRevision 119, entering 150 fails with "range from 1 to 119". A valid entry clears the
   * stored type, so a later load falls back to disableValue.
   */
  private long resolveToRevision(long toRevision, LogRangeSettings store) throws ValidationException {
    final long actualToRevision = revisionField.getRevision("Enter or select the to-revision.");
    if (toRevision > 0 && actualToRevision > toRevision) {
      throw new ValidationException("Specify a to-revision in the range from 1 to " + toRevision + ".");
    }

    store.setType(null);
    return actualToRevision;
  }

  private Date resolveFromDate(Date fromDate, LogRangeSettings store)
      throws ValidationException {
    // With a bound set, the picked date must not be after it. A valid date clears the stored type.
    final Date date = datePicker.getDate();
    if (fromDate != null && date.after(fromDate)) {
      throw new ValidationException("Specify an earlier date.");
    }
    store.setType(null);
    return date;
  }

  /**
   * Stores DAYS and the count, which load later uses to reselect this radio.
   */
  private int resolveRevisionCount(LogRangeSettings store) throws ValidationException {
    final int count = revisionCountField.parseValue("Specify the revision count.");
    store.setType(LogRangeType.DAYS);
    store.setRelativeRevisionCount(count);
    return count;
  }

  private Date resolveRelativeDate(Date fromDate, LogRangeSettings store)
      throws ValidationException {
    final RangeUnit unit = (RangeUnit) relativeUnitCombo.getSelectedItem();

    // For example, 3 weeks gives 3 × 7 = 21 days. The type and day count are stored before the
    // date check, so they are kept even when that check fails.
    final int days = relativeTimeSpinner.parseValue("Specify the number of " + unit.getName().toLowerCase() + ".") * unit.getMultiplier();
    store.setType(LogRangeType.TIME);
    store.setRelativeTimeDays(days);

    final Date relativeDate = dateDaysAgo(days);
    if (fromDate != null && relativeDate.after(fromDate)) {
      throw new ValidationException("Specify an ealier date.");
    }

    return relativeDate;
  }

  /**
   * Picks the largest unit that divides evenly, with months checked first. For example, 210 days
   * becomes 7 months even though it is also 30 weeks.
   */
  private void setRelativeTime(int days) {
    Checks.check(days > 0);
    if (days % 30 == 0) {
      relativeTimeSpinner.setClampedValue(days / 30);
      relativeUnitCombo.setSelectedItem(MONTH_UNIT);
    } else if (days % 7 == 0) {
      relativeTimeSpinner.setClampedValue(days / 7);
      relativeUnitCombo.setSelectedItem(WEEK_UNIT);
    } else {
      relativeTimeSpinner.setClampedValue(days);
      relativeUnitCombo.setSelectedItem(DAY_UNIT);
    }
  }

  /**
   * A five-column grid (radios, gap, inputs, gap, stretch) where even rows hold content and odd
   * rows are gaps. Everything is at row 0, relative time at 2, revision count at 4, date at 6
   * spanning the stretch row 7, and to-revision at 9. Inserting a row means shifting every later
   * index.
   */
  private JComponent layoutWithRevisionCount(JComponent timeContainer) {
    final TableGridLayoutFactory revisionsLayoutFactory = new TableGridLayoutFactory();
    revisionsLayoutFactory.addColumnNoStretch();
    revisionsLayoutFactory.addColumnBetweenEditorComponents();
    revisionsLayoutFactory.addColumnNoStretch();

    revisionsLayoutFactory.addRowNoStretch();

    revisionsLayoutFactory.addComponent(revisionCountField.getField().getComponent(), 0, 0);
    revisionsLayoutFactory.addComponent(new JLabel(LogStrings.getRevisionsLabel()), 0, 2);

    // The same group object goes to the date row and to the date picker's component.
    final TableGridGroup labelSpinnerGroup = new TableGridGroup();

    final TableGridLayoutFactory timeGroupLayoutFactory = new TableGridLayoutFactory();
    timeGroupLayoutFactory.addColumnNoStretch(); // radios
    timeGroupLayoutFactory.addColumnBetweenEditorComponents();
    timeGroupLayoutFactory.addColumnStretchIfRequired(); // spinners
    timeGroupLayoutFactory.addColumnBetweenEditorComponents();
    timeGroupLayoutFactory.addColumnStretchOnResize();

    timeGroupLayoutFactory.addRowNoStretch();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch(0, labelSpinnerGroup);
    timeGroupLayoutFactory.addRowStretchIfRequired();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch();

    timeGroupLayoutFactory.addComponent(allRadio.getComponent(), 0, 0, 1, 5, true, true, true, false);
    timeGroupLayoutFactory.addComponent(relativeTimeRadio.getComponent(), 2, 0);
    timeGroupLayoutFactory.addComponent(timeContainer, 2, 2, 1, 3, true, true, true, false);
    timeGroupLayoutFactory.addComponent(revisionCountRadio.getComponent(), 4, 0);
    timeGroupLayoutFactory.addComponent(revisionsLayoutFactory.getContainer(), 4, 2, 1, 3, true, true, true, false);
    timeGroupLayoutFactory.addComponent(dateRadio.getComponent(), 6, 0);
    timeGroupLayoutFactory.addComponent(datePicker.createComponent(labelSpinnerGroup), 6, 2, 2, 3, true, true, true, false);
    timeGroupLayoutFactory.addComponent(revisionRadio.getComponent(), 9, 0);
    timeGroupLayoutFactory.addComponent(revisionField.getComponent(), 9, 2, 1, 3, true, true, true, false);

    return timeGroupLayoutFactory.getContainer();
  }

  /**
   * The same grid without the revision-count row, so the date moves to row 4, spanning stretch row
   * 5, and the to-revision moves to row 7.
   */
  private JComponent layoutWithoutRevisionCount(JComponent timeContainer) {
    final TableGridGroup labelSpinnerGroup = new TableGridGroup();

    final TableGridLayoutFactory timeGroupLayoutFactory = new TableGridLayoutFactory();
    timeGroupLayoutFactory.addColumnNoStretch(); // radios
    timeGroupLayoutFactory.addColumnBetweenEditorComponents();
    timeGroupLayoutFactory.addColumnStretchIfRequired(); // spinners
    timeGroupLayoutFactory.addColumnBetweenEditorComponents();
    timeGroupLayoutFactory.addColumnStretchOnResize();

    timeGroupLayoutFactory.addRowNoStretch();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch(0, labelSpinnerGroup);
    timeGroupLayoutFactory.addRowStretchIfRequired();
    timeGroupLayoutFactory.addRowBetweenComponents();
    timeGroupLayoutFactory.addRowNoStretch();

    timeGroupLayoutFactory.addComponent(allRadio.getComponent(), 0, 0, 1, 5, true, true, true, false);
    timeGroupLayoutFactory.addComponent(relativeTimeRadio.getComponent(), 2, 0);
    timeGroupLayoutFactory.addComponent(timeContainer, 2, 2, 1, 3, true, true, true, false);
    timeGroupLayoutFactory.addComponent(dateRadio.getComponent(), 4, 0);
    timeGroupLayoutFactory.addComponent(datePicker.createComponent(labelSpinnerGroup), 4, 2, 2, 3, true, true, true, false);
    timeGroupLayoutFactory.addComponent(revisionRadio.getComponent(), 7, 0);
    timeGroupLayoutFactory.addComponent(revisionField.getComponent(), 7, 2, 1, 3, true, true, true, false);

    return timeGroupLayoutFactory.getContainer();
  }

  /**
   * Each input is enabled only while its own radio is selected; the everything choice has no
   * input.
   */
  private void updateEnabledState() {
    final boolean enableTimeSelect = relativeTimeRadio.isSelected();
    relativeTimeSpinner.getField().setEnabled(enableTimeSelect);
    relativeUnitCombo.setEnabled2(enableTimeSelect);
    if (revisionCountRadio != null) {
      revisionCountField.getField().setEnabled(revisionCountRadio.isSelected());
    }
    revisionField.setEnabled(revisionRadio.isSelected());
    datePicker.setEnabled(dateRadio.isSelected());
  }

  /**
   * Truncates the current time to whole minutes, then subtracts days × 1440 minutes; for 2 days
   * the result is 2880 minutes earlier, with seconds dropped. The int product stays in range for
   * the 2970-day maximum.
   */
  private static Date dateDaysAgo(int days) {
    final Date now = new Date();

    final long minutes = now.getTime() / (1000 * 60);
    return new Date((minutes - days * 24 * 60) * 1000 * 60);
  }
}
