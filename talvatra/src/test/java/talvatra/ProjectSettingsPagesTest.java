package talvatra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ProjectSettingsPagesTest {
    /** Project > Settings: the EOL page's radio groups share the form's row group without recursing. */
    @Test
    public void eolPageLaysOut() throws Exception {
        final int[] height = new int[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> height[0] = new EolSettingsPanel().getComponent().getPreferredSize().height);
        assertTrue(height[0] > 0);
    }

    /** Edit > Preferences copies the settings through the registry, which knows every part of them. */
    @Test
    public void preferencesRegistryWritesTheBrowserSettings() throws Exception {
        VariableResolver resolver = new VariableResolver() {
            public File resolve(String path) {
                return new File(path);
            }

            public String toVariablePath(File path) {
                return path.getPath();
            }
        };
        BrowserSettings settings = new BrowserSettings();
        settings.getRevisionChooserTableSettings();
        assertNotNull(XmlPersistence.toDocument(settings, "copy", Preferences.createRegistry(resolver)));
    }
}
