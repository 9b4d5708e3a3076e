/*
 * Builds file choosers and runs a shared dialog setup. The static create methods pick an
 * implementation from useSwingFileChooser, which reads the Apple look and feel and the
 * useJFileChooser system property. chooseFile configures the dialog from createChooser with the
 * stored title, filter, rule and resolver, then positions it at the initial file and shows it.
 */
package talvatra;

import java.io.File;

/** Creates {@link FileChooser}s. */
public abstract class FileChooserFactory implements FileChooser {
  private final FileRule parent;
  private final FileAcceptor fileFilter;
  private final PathResolver2 fileFilterHolder;
  private final String title;

  public static FileChooser create( FileRule parent, FileAcceptor fileFilter, String title ) {
    // When useSwingFileChooser is false, this overload returns a SwingFileChooserFactory with no
    // path resolver.
    if (useSwingFileChooser())
      return ChooserFactory.create( title, parent, fileFilter );
    else
      return new SwingFileChooserFactory( parent, fileFilter, null, title );
  }

  public static FileChooser create( FileRule parent, FileAcceptor fileFilter, PathResolver2 fileFilterHolder, String title ) {
    if (useSwingFileChooser()) {
      return ChooserFactory.create( title, parent, fileFilter, fileFilterHolder );
    } else {
      return new NativeFileChooserFactory( parent, fileFilter, fileFilterHolder, title );
    }
  }

  public static boolean useSwingFileChooser() {
    // Defaults to true only under the Apple look and feel.
    boolean useSwingFileChooser = Platform.isAppleLookAndFeel();

    String useJFileChooserValue = System.getProperty( "useJFileChooser", null );
    // Only the exact values "true" and "false" override the default; absent or any other value
    // keeps it, e.g. "TRUE" leaves it unchanged.
    if (CompareUtils.equalsNullSafe( (Object) useJFileChooserValue, (Object) "true" )) {
      useSwingFileChooser = true;
    } else if (CompareUtils.equalsNullSafe( (Object) useJFileChooserValue, (Object) "false" )) {
      useSwingFileChooser = false;
    }

    return useSwingFileChooser;
  }


  FileChooserFactory( /*@Nullable*/ FileRule parent, FileAcceptor fileFilter, PathResolver2 fileFilterHolder, String title ) {
    this.parent = parent;
    this.fileFilter = fileFilter;
    this.fileFilterHolder = fileFilterHolder;
    this.title = title;
  }

  public File chooseFile( ValueSource source, File initialFile ) {
    FileChooserDialog3 dialog = createChooser();

    // A null title leaves the dialog's existing title.
    if (title != null)
      dialog.setTitle( title );

    dialog.setFileFilter( fileFilter );
    // resetChooser runs after the filter is set and before the rule and resolver are applied.
    dialog.resetChooser();

    if (parent != null)
      dialog.addRule( parent );

    dialog.setPathResolver( fileFilterHolder );

    if (initialFile != null) {
      // A directory is opened itself; any other file makes the dialog show its directory.
      if (initialFile.isDirectory())
        dialog.navigateTo( initialFile );
      else
        dialog.showDirectory( initialFile );
    }

    // Returns whatever the dialog yields for the given source.
    return dialog.showDialog( source );
  }

  /**
   * Subclasses decide which dialog instance is configured here.
   */
  protected abstract FileChooserDialog3 createChooser();
}
