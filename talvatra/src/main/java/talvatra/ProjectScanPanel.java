/*
 * Settings page whose single two-choice field, whole project or only the root directory, edits the
 * scan-root-only flag of RefreshSettings2.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class ProjectScanPanel implements ComponentProvider3 {
    /**
     * The same group is handed to the field and to the layout row, so both work with one grid
     * group.
     */
    private final TableGridGroup group = new TableGridGroup();
    private final CheckBoxField form;

    public ProjectScanPanel() {
        this.form = CheckBoxField.create(ProjectSettingsText.loadScanLabel(), ProjectSettingsText.wholeProjectLabel(), ProjectSettingsText.rootDirectoryOnlyLabel(), this.group, false);
    }

    public JComponent getComponent() {
        // Each call builds a new container: the field goes into a fresh LayoutContext, then spans
        // two columns of a three-column layout whose last column and final row stretch.
        LayoutContext ctx = LayoutContext.create();
        this.form.addTo(ctx);
        ctx.build();
        EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch(0, this.group);
        layout.addRowStretchOnResize();
        layout.addEditor(this.form, 0, 0, 2, 1);
        return layout.getContainer();
    }

    public String getTitle() {
        return ProjectSettingsText.scanLabel();
    }

    public void loadSettings(RefreshSettings2 settings) {
        // The selected state equals the scan-root-only flag, and saveSettings writes it back the
        // same way.
        this.form.setSelected(settings.isScanRootOnly());
    }

    public void saveSettings(RefreshSettings2 settings) {
        settings.setScanRootOnly(this.form.isSelected());
    }
}
