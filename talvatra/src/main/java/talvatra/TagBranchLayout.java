package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The tag/branch layout of a project in a repository: its root URL, the trunk path and the branch
 * and tag patterns ("branches/*"), all relative to the root. Stored in the layouts file.
 */
public final class TagBranchLayout implements Persistable {

  private RepositoryLocation root;
  private RepositoryPath trunkPath;
  private List<RepositoryPath> branchPatterns = Collections.emptyList();
  private List<RepositoryPath> tagPatterns = Collections.emptyList();

  /** An empty layout, to be read from the layouts file. */
  public static TagBranchLayout create() {
    return new TagBranchLayout();
  }

  /** The usual layout below root: trunk, branches/* and tags/*. */
  public static TagBranchLayout createDefaultLayout(RepositoryLocation root) {
    TagBranchLayout layout = new TagBranchLayout();
    layout.setRoot(root);
    layout.setTrunkPath(RepositoryPath.of("trunk"));
    layout.setBranchPatterns(Collections.<RepositoryPath>singletonList(RepositoryPath.of("branches/*")));
    layout.setTagPatterns(Collections.<RepositoryPath>singletonList(RepositoryPath.of("tags/*")));
    return layout;
  }

  public static TagBranchLayout copyLayout(TagBranchLayout layout) {
    TagBranchLayout copy = new TagBranchLayout();
    copy.setRoot(layout.root);
    copy.setTrunkPath(layout.trunkPath);
    copy.setBranchPatterns(layout.branchPatterns);
    copy.setTagPatterns(layout.tagPatterns);
    return copy;
  }

  /** True when both are null, or both have equal roots, trunks and patterns. */
  public static boolean isSameLayout(TagBranchLayout a, TagBranchLayout b) {
    if (a == null || b == null) {
      return a == b;
    }
    return CompareUtils.equalsNullSafe(a.root, b.root) && CompareUtils.equalsNullSafe(a.trunkPath, b.trunkPath)
        && a.branchPatterns.equals(b.branchPatterns) && a.tagPatterns.equals(b.tagPatterns);
  }

  public RepositoryLocation getRoot() {
    return root;
  }

  public void setRoot(RepositoryLocation root) {
    this.root = root;
  }

  public RepositoryPath getTrunkPath() {
    return trunkPath;
  }

  public void setTrunkPath(RepositoryPath trunkPath) {
    this.trunkPath = trunkPath;
  }

  public List<RepositoryPath> getBranchPatterns() {
    return branchPatterns;
  }

  public void setBranchPatterns(List<RepositoryPath> patterns) {
    this.branchPatterns = Collections.unmodifiableList(new ArrayList<RepositoryPath>(patterns));
  }

  public List<RepositoryPath> getTagPatterns() {
    return tagPatterns;
  }

  public void setTagPatterns(List<RepositoryPath> patterns) {
    this.tagPatterns = Collections.unmodifiableList(new ArrayList<RepositoryPath>(patterns));
  }

  /** True when a trunk or a pattern is set. */
  public boolean hasLayout() {
    return trunkPath != null || !branchPatterns.isEmpty() || !tagPatterns.isEmpty();
  }

  /** The resolver for this layout, or null without a root or a layout. */
  public BranchTagResolver getResolver() {
    return root != null && hasLayout() ? BranchTagResolver.forSource(this) : null;
  }

  public void writeTo(StateWriter writer) {
    writer.setString("root", root != null ? root.toUrlString() : null);
    writer.setString("trunk", trunkPath != null ? trunkPath.getPathString() : null);
    writer.setCollection("branches", toStrings(branchPatterns));
    writer.setCollection("tags", toStrings(tagPatterns));
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    String rootUrl = reader.getString("root", null);
    String trunk = reader.getString("trunk", null);
    root = rootUrl != null ? RepositoryLocation.of(rootUrl) : null;
    trunkPath = trunk != null ? RepositoryPath.of(trunk) : null;
    setBranchPatterns(toPaths(reader.getCollection("branches", new ArrayList())));
    setTagPatterns(toPaths(reader.getCollection("tags", new ArrayList())));
  }

  private static List toStrings(List<RepositoryPath> paths) {
    List strings = new ArrayList();
    for (Iterator<RepositoryPath> it = paths.iterator(); it.hasNext();) {
      strings.add(it.next().getPathString());
    }
    return strings;
  }

  private static List<RepositoryPath> toPaths(java.util.Collection strings) {
    List<RepositoryPath> paths = new ArrayList<RepositoryPath>();
    for (Iterator it = strings.iterator(); it.hasNext();) {
      paths.add(RepositoryPath.of((String) it.next()));
    }
    return paths;
  }
}
