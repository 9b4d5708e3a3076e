/*
 * Builds the commit options page from eight CheckBoxItem fields, an extra case-change box present
 * only when RenameTracker is enabled, an integer field for remembered commit messages, and a radio
 * group that chooses a RecursionMode. applySettings copies a CommitOptions2 into the widgets and
 * readSettings copies the widgets back. getComponent arranges them into a scan and suggest panel,
 * a message options panel and the radio group. onMessage enables or disables the sixth box
 * whenever the fifth one changes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class ToolbarSettingsPage implements ComponentProvider3, MessageListener {
   /**
    * Shared with the radio group and later passed to the radio layout's first row, tying the two
    * to one group.
    */
   private final TableGridGroup group;
   private final CheckBoxItem primaryField;
   private final CheckBoxItem secondaryField;
   private final CheckBoxItem thirdField;
   private final CheckBoxItem fourthField;
   private final CheckBoxItem fifthField;
   private final CheckBoxItem sixthField;
   private final CheckBoxItem seventhField;
   private final CheckBoxItem eighthField;
   /**
    * Null when RenameTracker is disabled at construction; every use checks for null, and
    * getComponent picks a different grid for each case.
    */
   private final CheckBoxItem optionalField;
   /**
    * Created with the numbers 10 and 50; applySettings sets it through setClampedValue, and
    * readSettings reads it through getRequiredValue.
    */
   private final IntegerField sliderModel;
   private final RadioGroup listModel;

   public ToolbarSettingsPage(Validatable validatable) {
      this.group = new TableGridGroup();
      EditionComponents components = new EditionComponents(validatable);
      // The first six boxes come from EditionComponents bound to validatable, and the first box's
      // label depends on validatable.isValid() at construction; the two message boxes are plain
      // CheckBoxItem objects.
      this.primaryField = components.createTextField(validatable.isValid() ? CommitStrings2.getSkipChangeSetLabel() : CommitStrings.skipChangeSetsLabel());
      this.secondaryField = components.createTextField(CommitStrings2.getAddUnversionedLabel());
      this.thirdField = components.createTextField(CommitStrings2.getRemoveMissingLabel());
      this.fourthField = components.createTextField(CommitStrings2.getDetectMovesLabel());
      this.fifthField = components.createTextField(CommitStrings2.getRemoveRemovedParentsLabel());
      this.sixthField = components.createTextField(CommitStrings2.getRemoveEmptyParentsLabel());
      this.seventhField = new CheckBoxItem(CommitStrings2.getRemindCommitMessageLabel());
      this.eighthField = new CheckBoxItem(CommitStrings2.getTrimWhitespacesLabel());
      this.sliderModel = IntegerField.create(new LabelledTextFieldItem(CommitStrings2.getRememberUpToLabel(), CommitStrings2.getEnteredCommitMessagesLabel()), 10, 50);
      this.optionalField = RenameTracker.isEnabled() ? new CheckBoxItem(CommitStrings2.getWarnCaseChangedLabel()) : null;
      // Each option pairs a label with a RecursionMode, from OFF to DIRECTORIES_AND_FILES.
      this.listModel = RadioGroup.createWithGroup(CommitStrings2.getFileCommitsHeading(), this.group);
      this.listModel.addOption(CommitStrings2.getMissedNoWarnLabel(), RecursionMode.OFF);
      this.listModel.addOption(CommitStrings2.getMissedRootLabel(), RecursionMode.DIRECTORIES_UP);
      this.listModel.addOption(CommitStrings2.getMissedDirectoriesLabel(), RecursionMode.DIRECTORIES_ONLY);
      this.listModel.addOption(CommitStrings2.getMissedFilesLabel(), RecursionMode.DIRECTORIES_AND_FILES);
      // Only the fifth box is listened to, because only it controls another widget.
      this.fifthField.addListener(this);
   }

   public JComponent getComponent() {
      // Every widget is added to one context before finish is called; the optional box is skipped
      // when absent.
      LayoutContext context = LayoutContext.create();
      this.primaryField.addTo(context);
      this.secondaryField.addTo(context);
      this.thirdField.addTo(context);
      this.fourthField.addTo(context);
      this.fifthField.addTo(context);
      this.sixthField.addTo(context);
      this.seventhField.addTo(context);
      this.sliderModel.getField().addTo(context);
      this.eighthField.addTo(context);
      if (this.optionalField != null) {
         this.optionalField.addTo(context);
      }

      this.listModel.addTo(context);
      context.finish();
      EditorLayouts layouts = new EditorLayouts();
      layouts.addColumnNoStretch();
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchOnResize();
      // Row 0 holds the radio group and is joined to the shared group.
      layouts.addRowNoStretch(0, this.group);
      layouts.addRowStretchIfRequired();
      layouts.addEditor(this.listModel, 0, 0, 2, 1);
      // Without the optional box the grid has five rows: the left panel at 0, the options panel at
      // 2 and the radio layout at 4, with separators at 1 and 3.
      if (this.optionalField == null) {
         TableGridLayoutFactory factory = new TableGridLayoutFactory();
         factory.addColumnStretchOnResize();
         factory.addRowNoStretch();
         factory.addRowSeparator();
         factory.addRowNoStretch();
         factory.addRowSeparator();
         factory.addRowNoStretch();
         factory.addComponent(this.buildLeftPanel(), 0, 0);
         factory.addComponent(this.buildOptionsPanel(), 2, 0);
         factory.addComponent(layouts.getContainer(), 4, 0);
         return factory.getContainer();
      } else {
         // With the optional box the grid grows to seven rows: the box takes row 4, row 5 is a
         // gap, and the radio layout moves to row 6.
         TableGridLayoutFactory factory = new TableGridLayoutFactory();
         factory.addColumnStretchOnResize();
         factory.addRowNoStretch();
         factory.addRowSeparator();
         factory.addRowNoStretch();
         factory.addRowSeparator();
         factory.addRowNoStretch();
         factory.addRowBetweenComponents();
         factory.addRowNoStretch();
         factory.addComponent(this.buildLeftPanel(), 0, 0);
         factory.addComponent(this.buildOptionsPanel(), 2, 0);
         factory.addComponent(this.optionalField.getComponent(), 4, 0);
         factory.addComponent(layouts.getContainer(), 6, 0);
         return factory.getContainer();
      }
   }

   public String getTitle() {
      return SettingsTexts2.getCommitName();
   }

   @Override
   public void onMessage(ChangeEvent2 event) {
      // The event is compared by identity with the fifth box itself; other senders are ignored.
      if (event == this.fifthField) {
         this.refreshDependent();
      }

   }

   public void applySettings(CommitOptions2 options) {
      this.primaryField.setSelected(options.isSkipChangeSetOrChangelistEntries());
      this.secondaryField.setSelected(options.isAddUnversionedFiles());
      this.thirdField.setSelected(options.isRemoveMissingFiles());
      this.fourthField.setSelected(options.isDetectMoves());
      this.fifthField.setSelected(options.isRemoveRemovedParentDirectories());
      this.sixthField.setSelected(options.isRemoveEmptyParentDirectories());
      this.seventhField.setSelected(options.isRemindToEnterCommitMessage());
      this.eighthField.setSelected(options.isTrimWhitespacesFromCommitMessage());
      this.sliderModel.setClampedValue(options.getMaxCommitMessagesToRemember());
      if (this.optionalField != null) {
         this.optionalField.setSelected(options.isWarnForCaseChangedFiles());
      }

      this.listModel.setValue(options.getMissedCheck());
   }

   public void readSettings(CommitOptions2 options) throws InvalidFormatException {
      // The setters run in this order, so if a call throws partway through, options already holds
      // the earlier values and not the later ones; the two message boxes are written before the
      // count is read.
      options.setRemindToEnterCommitMessage(this.seventhField.isSelected());
      options.setTrimWhitespacesFromCommitMessage(this.eighthField.isSelected());
      options.setMaxCommitMessagesToRemember(this.sliderModel.getRequiredValue());
      if (this.optionalField != null) {
         options.setWarnForCaseChangedFiles(this.optionalField.isSelected());
      }

      // The cast holds because every option added in the constructor is a RecursionMode.
      options.setMissedCheck((RecursionMode)this.listModel.getValue());
      options.setSkipChangeSetOrChangelistEntries(this.primaryField.isSelected());
      options.setAddUnversionedFiles(this.secondaryField.isSelected());
      options.setRemoveMissingFiles(this.thirdField.isSelected());
      options.setDetectMoves(this.fourthField.isSelected());
      options.setRemoveRemovedParentDirectories(this.fifthField.isSelected());
      options.setRemoveEmptyParentDirectories(this.sixthField.isSelected());
   }

   /**
    * Three widget rows with gaps between them: the remind box at row 0, the trim box at row 2 and
    * the count field at row 4; the two boxes span all three columns.
    */
   private JComponent buildOptionsPanel() {
      EditorLayouts layouts = new EditorLayouts();
      layouts.addColumnNoStretch();
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchOnResize();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addComponent(this.seventhField.getComponent(), 0, 0, 1, 3, true, true, true, false);
      layouts.addComponent(this.eighthField.getComponent(), 2, 0, 1, 3, true, true, true, false);
      layouts.addEditor(this.sliderModel.getField(), 4, 0);
      return layouts.getContainer();
   }

   /**
    * Two indentation columns plus a stretch column, and fifteen rows, eight of which hold widgets
    * at even indices. Headings sit in column 0 across all three columns and their boxes sit one
    * indent in across two. The sixth box, at row 14, sits two indents in under the fifth box,
    * which controls it.
    */
   private JComponent buildLeftPanel() {
      TableGridLayoutFactory factory = new TableGridLayoutFactory();
      factory.addColumnIndentation();
      factory.addColumnIndentation();
      factory.addColumnStretchOnResize();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addComponent(LabelFactory.create(CommitStrings2.getScanHeading()), 0, 0, 1, 3, true, true, true, false);
      factory.addComponent(this.primaryField.getComponent(), 2, 1, 1, 2, true, true, true, false);
      factory.addComponent(this.fourthField.getComponent(), 4, 1, 1, 2, true, true, true, false);
      factory.addComponent(LabelFactory.create(CommitStrings2.getSuggestLabel()), 6, 0, 1, 3, true, true, true, false);
      factory.addComponent(this.secondaryField.getComponent(), 8, 1, 1, 2, true, true, true, false);
      factory.addComponent(this.thirdField.getComponent(), 10, 1, 1, 2, true, true, true, false);
      factory.addComponent(this.fifthField.getComponent(), 12, 1, 1, 2, true, true, true, false);
      factory.addComponent(this.sixthField.getComponent(), 14, 2, 1, 1, true, true, true, false);
      return factory.getContainer();
   }

   private void refreshDependent() {
      // Ties the sixth box's enabled state to the fifth box's selection.
      this.sixthField.setEnabled(this.fifthField.isSelected());
   }
}
