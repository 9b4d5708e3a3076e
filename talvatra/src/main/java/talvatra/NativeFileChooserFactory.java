/*
 * Factory whose choosers all use FileChooserDialog3.getSecondaryInstance; the four-argument
 * FileChooserFactory.create returns it when useSwingFileChooser is false.
 */
package talvatra;

/**
 * Creates {@link FileChooserDialog3}s.
 */
final class NativeFileChooserFactory extends FileChooserFactory {

  NativeFileChooserFactory( FileRule parent, FileAcceptor fileFilter, PathResolver2 fileFilterHolder, String title ) {
    super( parent, fileFilter, fileFilterHolder, title );
  }

  @Override
  protected FileChooserDialog3 createChooser() {
    return FileChooserDialog3.getSecondaryInstance();
  }
}
