package talvatra;

import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Greets the user on the program's first start (no settings file yet): it names the settings the
 * program starts with and offers to open a working copy right away.
 */
public final class WelcomeDialog extends AbstractDialog2 {
  private static final String SETTINGS_FILE = "settings.xml";

  /**
   * True while the settings folder holds no settings file, that is until the first run ends.
   */
  public static boolean shouldShow() {
    return !TempFiles.resolve(SETTINGS_FILE).isFile();
  }

  private final DateFormatProvider formats;
  private final RepositoryProfiles profiles;
  private final CheckBoxItem openProject = new CheckBoxItem("Open an existing working copy now");

  public WelcomeDialog(DateFormatProvider formats, RepositoryProfiles profiles, ProjectDefaultsManager defaults, ValueSource context) {
    super(WelcomeTexts.welcomeTitle(), "This seems to be the first start of TalvaTra.", null, context);
    this.formats = Preconditions.checkNotNull(formats);
    this.profiles = Preconditions.checkNotNull(profiles);
    Preconditions.checkNotNull(defaults);
    openProject.setSelected(true);
  }

  protected JComponent createContentPanel() {
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("Dates are shown like " + formats.getDateTimeFormat().format(new Date()) + "."));
    panel.add(new JLabel(profiles.getProfiles().size() + " repository profile(s) are set up."));
    panel.add(new JLabel("Both, and the defaults for new projects, can be changed in the preferences."));
    panel.add(openProject.getComponent());
    return panel;
  }

  public boolean wantsOpenProject() {
    return openProject.isSelected();
  }
}
