/*
 * Builds the form for the svnserve auto-start option, the repository directory and the svnserve
 * executable, and moves these values between the form and an SvnProfile plus
 * SvnExecutableSettings. loadSettings offers auto-start only when the profile's server is null or
 * local. saveSettings stores nothing while the checkbox is disabled. The visit method checks each
 * field that bind registers with the listener.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

public final class SvnServeConfigPanel implements ActionVisitor
{
  /**
   *  Switch for starting svnserve automatically.
   */
  private final CheckBoxItem autoStartOption;

  /**
   *  The directory where repositories are located.
   */
  private final FilePathField repositoryDirectoryField;

  /**
   *  The svnserve executable used for auto-start.
   */
  private final FileChooserField svnserveField;

  /**
   *  Construct the panel for editing the svnserve settings.
   */
  public SvnServeConfigPanel(ValueSource owner)
  {
    autoStartOption = new CheckBoxItem(SvnServeLabels.getAutoStartLabel());
    repositoryDirectoryField = new FilePathField(SvnServeLabels.getRepositoryDirectoryLabel(), owner);
    // The chooser's glob svnserve* also accepts names with a suffix, such as svnserve.exe.
    svnserveField = new FileChooserField(SvnServeLabels.getSvnserveExecutableLabel(),
                                         FileChooserFactory.create(new GlobRule("svnserve", "svnserve*"), null, null),
                                         owner);

    repositoryDirectoryField.setColumns(20);

    EnablementBinder.bindEnabled(autoStartOption,
                                 EnablementBinder.bindVisible(repositoryDirectoryField),
                                 EnablementBinder.bindVisible(svnserveField));
  }

  public void visit(FormElement element) throws ValidationException
  {
    if (element == repositoryDirectoryField)
    {
      // The directory passes only if it is an absolute path to an existing directory; this reads
      // getFile(false), while saveSettings stores getFile(true).
      File path = repositoryDirectoryField.getFile(false);
      if (path == null || !path.isAbsolute() || !path.isDirectory())
      {
        throw new ValidationException("Provide the root directory where the repository is located.");
      }
    }
    else if (element == svnserveField)
    {
      File path = svnserveField.getFile();
      if (path == null || !path.isAbsolute() || !path.isFile())
      {
        throw new ValidationException("Provide the svnserve executable which is part of an SVN command line installation.");
      }
    }
  }

  public void setAutoStartEnabled(boolean local)
  {
    autoStartOption.setEnabled2(local);
  }

  public void loadSettings(SvnProfile session, SvnExecutableSettings executableSettings)
  {
    AutoStartSettings settings = session.getSvnserveSettings();

    String host = session.getServer();
    // A null server counts as local; for any other host the checkbox is disabled, hidden and
    // cleared, which also makes saveSettings skip storing anything.
    if (host == null || isLocalHost(host))
    {
      autoStartOption.setEnabled2(true);
      autoStartOption.setElementVisible(true);
      autoStartOption.setSelected(settings.isAutoStart());
    }
    else
    {
      autoStartOption.setEnabled2(false);
      autoStartOption.setElementVisible(false);
      autoStartOption.setSelected(false);
    }

    repositoryDirectoryField.setFile(settings.getRepositoryDirectory());
    svnserveField.setFile(executableSettings.getSvnserveExecutable());
  }

  public void saveSettings(SvnProfile session, SvnExecutableSettings executableSettings)
  {
    // A disabled checkbox, whether set for a remote host in loadSettings or through
    // setAutoStartEnabled(false), leaves both settings objects untouched.
    if (!autoStartOption.isEnabled())
    {
      return;
    }

    AutoStartSettings settings = session.getSvnserveSettings();

    boolean autoStart = autoStartOption.isSelected();

    settings.setAutoStart(autoStart);
    // The directory and the executable are saved only when auto-start is selected; clearing the
    // checkbox keeps their earlier stored values.
    if (autoStart)
    {
      settings.setRepositoryDirectory(repositoryDirectoryField.getFile(true));
      executableSettings.setSvnserveExecutable(svnserveField.getFile());
    }
  }

  public JComponent createPanel()
  {
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnIndentation();

    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();

    layouts.addRowNoStretch();

    // Rows 0, 2 and 4 hold the checkbox and the two fields, and rows 1 and 3 are spacers; the
    // fields start at column 1, after the indentation column.
    layouts.addComponent(autoStartOption.getComponent(), 0, 0, 1, 4, true, true, true, false);
    layouts.addEditor(repositoryDirectoryField, 2, 1);
    layouts.addEditor(svnserveField, 4, 1);

    return layouts.getContainer();
  }

  public void bind(ComponentVisitorListener listener)
  {
    listener.onVisit(repositoryDirectoryField, this);
    listener.onVisit(svnserveField, this);
  }

  private boolean isLocalHost(String host)
  {
    Preconditions.checkNotNull((Object)host);

    host = host.toLowerCase().trim();

    return host.equals("localhost") || host.equals("127.0.0.1");
  }
}
