/*
 * Column renderer that shows each row, cast to File, as its absolute path.
 */
package talvatra;

import java.io.File;

class PathColumn3 extends ComparingRenderer {

  final PathChooserModel owner;

  PathColumn3(PathChooserModel pathchoosermodel, String s) {
    super(s);
    owner = pathchoosermodel;
  }

  protected String getPath(File file) {
    return file.getAbsolutePath();
  }

  @Override
  protected String toText(Object obj) {
    return getPath((File)obj);
  }
}
