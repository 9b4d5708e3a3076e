/*
 * Lists properties in a table with a detail area underneath that shows the selected property's
 * value. setFiles loads rows, selects the first row of the filtered model and sets the title.
 * clear empties the table. The selection listener calls updateDetail, which writes the selected
 * property's text, "<Binary>" or nothing into the detail area.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public final class PropertyListPanel extends CancelOnlyButtonPane {
  private final FilteredColumnModel propertyList;
  private final TextAreaField detailPanel;

  public PropertyListPanel() {
    List columns = new ArrayList();
    // The first column is the one the table is sorted on when it is created.
    columns.add(new PropertyRowComparator());
    columns.add(new PropertyValueRenderer(PropertyStrings.getValueLabel()));

    propertyList = FilteredColumnModel.create(columns, true);
    FileTable fileTable = FileTable.create(propertyList);

    fileTable.getSelectionModel().addListSelectionListener(new PropertyListSelectionListener2(this));
    fileTable.sortBy(0, false);

    detailPanel = new TextAreaField(PropertyStrings.getValueLabel());
    // The detail area only displays values, and wrapping is off so long lines keep their original
    // breaks.
    detailPanel.setTextEditable(false);
    detailPanel.setLineWrap(false);
    detailPanel.setWrapStyleWord(false);
    detailPanel.getComponent().setMinimumSize(new Dimension(200, 100));
    detailPanel.getComponent().setPreferredSize(new Dimension(400, 240));
    detailPanel.updateBorder();
  }

  @Override
  public JComponent createContentPanel() {
    FormRegistry registry = FormRegistry.create();
    detailPanel.addTo(registry);
    registry.build();

    ChangeDetailPanel changePanel = ChangeDetailPanel.create(propertyList.getModel());
    UiUtils.setFixedSize(changePanel, new Dimension(150, 100));

    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch();
    layouts.addRowStretchOnResize();

    layouts.addEditor(detailPanel, 0, 0, 2, 1);

    // The table sits above the detail pane.
    return new JSplitPane(JSplitPane.VERTICAL_SPLIT, changePanel, layouts.getContainer());
  }

  public void setFiles(List files, String title) {
    propertyList.setRows(files);
    // The row selected is the first one in the filtered model, not necessarily files.get(0).
    if (files.size() >= 1) {
      List filteredList = SelectionUtils.getFilteredList(propertyList.getModel());
      SelectionUtils.select(propertyList.getModel(), filteredList.get(0));
    }
    // The detail area is refreshed explicitly after the rows change, and clear does the same.
    updateDetail();
    setTitle(title);
  }

  public void clear() {
    propertyList.setRows(Collections.emptyList());
    updateDetail();
  }

  /**
   * Reads the selection from the model. No selection clears the area. A binary value shows a
   * placeholder. Text is decoded as UTF-8, and a null value leaves the area empty.
   */
  final void updateDetail() {
    SvnProperty property = (SvnProperty) SelectionUtils.getSelectedItem(propertyList.getModel());

    if (property == null) {
      detailPanel.setTextValue(null);
      return;
    }

    if (property.isBinary()) {
      detailPanel.setTextValue("<Binary>");
    } else {
      detailPanel.setTextValue(property.getText());
    }
  }
}
