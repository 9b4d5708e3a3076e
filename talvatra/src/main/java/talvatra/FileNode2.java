/*
 * Tree node that wraps a File and holds names and link and directory flags computed once when the
 * node is built, plus a loaded flag for lazy child loading. fromFile covers ordinary files and
 * filesystem roots, whose getName is empty, and createRoot builds a synthetic top node.
 * loadChildren replaces all children and marks the node loaded, and the typed insert and add
 * methods forward to the TreeNode3 versions.
 */
package talvatra;

import java.io.File;
import java.util.List;

/**
 * A node that represents a given {@link java.io.File}.
 *
 * <p>To create well-formed/consistent instances of this class, always use the
 * <code>fromFile</code> and <code>createRoot</code> factory methods.
 */
public final class FileNode2 extends TreeNode3
{
  private final File file;
  private final String displayName;
  private final String simpleName;
  private final boolean link;
  private final boolean directory;
  private boolean loaded;

  public static FileNode2 fromFile(File file)
  {
    String name;
    String uiName;
    boolean link;
    boolean directory;

    // A root such as / or C:\ has an empty name, so roots take the else branch.
    if (file.getName().length() > 0)
    {
      // For an ordinary file the display name and the simple name are the same string.
      uiName = file.getName();
      name = uiName;

      link = FileUtil2.isLink(file);
      directory = FileUtil2.isDirectory(file);
    }
    else
    {
      // if root, then use absolute path as name
      name = file.getAbsolutePath();
      uiName = FileUtil2.simpleNameOf(name);
      link = false;
      directory = false;
    }

    return new FileNode2(file, name, uiName, link, directory);
  }

  public static FileNode2 createRoot()
  {
    // With / as separator the synthetic root wraps /; elsewhere its file is null, so getFile on
    // this node returns null and callers must allow for that.
    File rootDir = File.separatorChar == '/' ? new File("/") : null;
    return new FileNode2(rootDir, Messages2.rootDisplayName(), null, false, false);
  }

  private FileNode2(File file, String displayName, String simpleName, boolean link, boolean directory)
  {
    this.file = file;
    this.displayName = displayName;
    this.simpleName = simpleName;
    this.link = link;
    this.directory = directory;
  }

  public String toString()
  {
    return "uiName = " + displayName + ", directory = " + file + (link ? ", link" : "");
  }

  public File getFile()
  {
    return file;
  }

  public String getSimpleName()
  {
    return simpleName;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public boolean isLink()
  {
    return link;
  }

  public boolean isDirectory()
  {
    return directory;
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }

  public void loadChildren(List children)
  {
    // Clearing first makes this a full replace, so calling it again does not duplicate children.
    removeAllChildren();

    for (Object aChildren : children)
    {
      // Each list element must be a FileNode2 or this cast throws.
      appendChild((FileNode2) aChildren);
    }

    loaded = true;
  }

  public void insertChild(int childIndex, FileNode2 child)
  {
    // The cast selects the TreeNode3 overload, so this call does not recurse into itself.
    insertChild(childIndex, (TreeNode3) child);
  }

  public void addChild(FileNode2 child)
  {
    // As in insertChild, the cast selects the TreeNode3 overload instead of this method.
    addChild((TreeNode3) child);
  }
}
