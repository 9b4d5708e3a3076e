/*
 * Edits the seven colour settings of the revision graph, each shown as a row with a label and two
 * fields under the Normal and Selected headings. setLegend hands each row its colour object
 * through readFrom, and unsetLegend sends the rows back through writeTo. The reset button's
 * ResetLegendAction calls setLegend with a new RevisionGraphColors. createPanel registers the rows
 * with a LayoutContext and then places them in a five-column grid.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

final class RevisionGraphLegend {
  private final LabeledFieldPair branchRow;
  private final LabeledFieldPair normalRevisionRow;
  private final LabeledFieldPair deadRevisionRow;
  private final LabeledFieldPair mergeSourceTargetRow;
  private final LabeledFieldPair mergedRow;
  private final LabeledFieldPair mergedNowRow;
  private final LabeledFieldPair notYetMergedRow;
  private final JButton resetButton;

  /**
   * The rows and the reset button are created once here; createPanel only lays out these same
   * components.
   */
  public RevisionGraphLegend(EditionComponents components) {
    branchRow = new LabeledFieldPair("Branch", components);
    normalRevisionRow = new LabeledFieldPair("Normal Revision", components);
    deadRevisionRow = new LabeledFieldPair("Dead Revision", components);
    mergeSourceTargetRow = new LabeledFieldPair("Merge Source/Target", components);
    mergedRow = new LabeledFieldPair("Merged", components);
    mergedNowRow = new LabeledFieldPair("Merged Now", components);
    notYetMergedRow = new LabeledFieldPair("Not Yet Merged", components);
    Action2 resetAction = new ResetLegendAction(this);
    resetAction.setText(TextLabels.resetToDefaultsLabel());
    resetButton = components.createButton(resetAction);
  }

  /**
   * Keep the same row-to-colour pairing here and in unsetLegend; the Merge Source/Target row uses
   * getMergeTargetColor in both.
   */
  public void setLegend(RevisionGraphColors colors) {
    branchRow.readFrom(colors.getBranchColor());
    normalRevisionRow.readFrom(colors.getNormalColor());
    deadRevisionRow.readFrom(colors.getDeadColor());
    mergeSourceTargetRow.readFrom(colors.getMergeTargetColor());
    mergedRow.readFrom(colors.getMergedColor());
    mergedNowRow.readFrom(colors.getMergedNowColor());
    notYetMergedRow.readFrom(colors.getNotYetMergedColor());
  }

  public void unsetLegend(RevisionGraphColors colors) {
    branchRow.writeTo(colors.getBranchColor());
    normalRevisionRow.writeTo(colors.getNormalColor());
    deadRevisionRow.writeTo(colors.getDeadColor());
    mergeSourceTargetRow.writeTo(colors.getMergeTargetColor());
    mergedRow.writeTo(colors.getMergedColor());
    mergedNowRow.writeTo(colors.getMergedNowColor());
    notYetMergedRow.writeTo(colors.getNotYetMergedColor());
  }

  public JComponent createPanel() {
    LayoutContext layout = LayoutContext.create();
    branchRow.addTo(layout);
    normalRevisionRow.addTo(layout);
    deadRevisionRow.addTo(layout);
    mergeSourceTargetRow.addTo(layout);
    mergedRow.addTo(layout);
    mergedNowRow.addTo(layout);
    notYetMergedRow.addTo(layout);
    layout.add(resetButton);
    // finish is called after every row and the button have been added, and before the grid is
    // built.
    layout.finish();
    TableGridGroup group = new TableGridGroup();
    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    // Five columns: labels at 0, Normal fields at 2 and Selected fields at 4, with editor gaps at
    // 1 and 3; columns 2 and 4 share one TableGridGroup.
    factory.addColumnNoStretch();
    factory.addColumnBetweenEditorComponents();
    factory.addColumnNoStretch(0, group);
    factory.addColumnBetweenEditorComponents();
    factory.addColumnNoStretch(0, group);
    // Seventeen rows: headings at 0, colour rows at the even indices 2 to 14 with gaps between
    // them, a stretching separator gap at 15, and the reset button at 16.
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
    factory.addRowStretchOnResize(UISpacings.getInstance().getSeparatorGapY());
    factory.addRowNoStretch();
    // addComponent takes the row before the column, so this heading sits at row 0, column 2, above
    // every Normal field.
    factory.addComponent(new JLabel("Normal"), 0, 2, 1, 1, true, false, true, false);
    factory.addComponent(new JLabel("Selected"), 0, 4, 1, 1, true, false, true, false);
    // Colour row k, counting from 1, sits at grid row 2k, so Branch is at 2 and Not Yet Merged at
    // 14; adding a row means shifting the gap and button rows too.
    factory.addComponent(branchRow.label, 2, 0);
    factory.addComponent(branchRow.firstField.getComponent(), 2, 2);
    factory.addComponent(branchRow.secondField.getComponent(), 2, 4);
    factory.addComponent(normalRevisionRow.label, 4, 0);
    factory.addComponent(normalRevisionRow.firstField.getComponent(), 4, 2);
    factory.addComponent(normalRevisionRow.secondField.getComponent(), 4, 4);
    factory.addComponent(deadRevisionRow.label, 6, 0);
    factory.addComponent(deadRevisionRow.firstField.getComponent(), 6, 2);
    factory.addComponent(deadRevisionRow.secondField.getComponent(), 6, 4);
    factory.addComponent(mergeSourceTargetRow.label, 8, 0);
    factory.addComponent(mergeSourceTargetRow.firstField.getComponent(), 8, 2);
    factory.addComponent(mergeSourceTargetRow.secondField.getComponent(), 8, 4);
    factory.addComponent(mergedRow.label, 10, 0);
    factory.addComponent(mergedRow.firstField.getComponent(), 10, 2);
    factory.addComponent(mergedRow.secondField.getComponent(), 10, 4);
    factory.addComponent(mergedNowRow.label, 12, 0);
    factory.addComponent(mergedNowRow.firstField.getComponent(), 12, 2);
    factory.addComponent(mergedNowRow.secondField.getComponent(), 12, 4);
    factory.addComponent(notYetMergedRow.label, 14, 0);
    factory.addComponent(notYetMergedRow.firstField.getComponent(), 14, 2);
    factory.addComponent(notYetMergedRow.secondField.getComponent(), 14, 4);
    // The reset button starts in column 0 of the last row and spans all five columns.
    factory.addComponent(resetButton, 16, 0, 1, 5, true, true, true, false);
    return factory.getContainer();
  }
}
