/*
 * Serves as the top of a browser tree. It has no parent and uses the root path entry, and it holds
 * the repository location that descendant container and revision nodes reach through their parent
 * chain. It also carries display data: a title, a head revision and a branch location. Setting the
 * title or head revision notifies the listener given at creation; setting the location or branch
 * location does not.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dynamically changeable root node for the repository browser.
 */
public final class RepositoryRootNode extends ContainerNode {

  private final ProfileChangeListener changeListener;
  private RepositoryLocation location;
  private RepositoryLocation branchLocation;
  private Long headRevision;
  private String title;

  public static RepositoryRootNode create(@NotNull RepositoryLocation location, @NotNull ProfileChangeListener changeListener) {
    return new RepositoryRootNode(location, changeListener);
  }

  private RepositoryRootNode(@NotNull RepositoryLocation location, @NotNull ProfileChangeListener changeListener) {
    // The null parent marks this as the root; getLocation is overridden below because
    // ContainerNode's version would ask the parent.
    super(null, PathNode.ROOT);
    Preconditions.checkNotNull(location);
    this.location = location;
    this.changeListener = Preconditions.checkNotNull(changeListener);
  }

  // Getters/Setters ============================================================

  @NotNull
  @Override
  public RepositoryLocation getLocation() {
    return location;
  }

  public void setLocation(@NotNull RepositoryLocation location) {

    this.location = location;
  }

  @Nullable
  public Long getHeadRevision() {
    return headRevision;
  }

  public void setHeadRevision(@Nullable Long headRevision) {
    this.headRevision = headRevision;
    changeListener.onChanged();
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    changeListener.onChanged();
  }

  public boolean hasTitle() {
    return getTitle() != null;
  }

  /**
   * The latest revision of the repository, which the root shows while no head revision is set.
   */
  public void setLatestRevision(long revision) {
    // Stored in the inherited revision field rather than headRevision, and the listener is not
    // notified.
    setRevision(revision);
  }

  public RepositoryLocation getBranchLocation() {
    return branchLocation;
  }

  public void setBranchLocation(RepositoryLocation branchLocation) {
    this.branchLocation = branchLocation;
  }
}
