package talvatra;

/**
 * Creates {@link FileChooserDialog3}s.
 */
final class SwingFileChooserFactory extends FileChooserFactory {

  SwingFileChooserFactory( FileRule parent, FileAcceptor fileFilter, PathResolver2 fileFilterHolder, String title ) {
    super( parent, fileFilter, fileFilterHolder, title );
  }

  @Override
  protected FileChooserDialog3 createChooser() {
    // Every chooser from this factory uses the dialog from getInstance.
    return FileChooserDialog3.getInstance();
  }
}
