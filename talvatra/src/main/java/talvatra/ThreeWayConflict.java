/*
 * Recognizes a three-way conflict group: a root path whose status is modified or merged, plus
 * three unversioned paths that extend its path string with suffixes starting .base, .local and
 * .repository. detect returns null unless all three are found. Otherwise the result holds the four
 * paths.
 */
package talvatra;

import java.util.Iterator;
import java.util.Map;

/**
 * Three way group conflict is a group of a modified or merged path and contained unversioned files with the suffix base, local and repository.
 */
public final class ThreeWayConflict {
  private final RepoPath rootPath;
  private final RepoPath basePath;
  private final RepoPath localPath;
  private final RepoPath repositoryPath;

  public static ThreeWayConflict detect(RepoPath rootPath, Map groupStates) {
    // A root with any other status, or one absent from the map, yields null.
    if (groupStates.get(rootPath) != NodeStatus3.modified && groupStates.get(rootPath) != NodeStatus3.merged) {
      return null;
    }

    RepoPath basePath = null;
    RepoPath localPath = null;
    RepoPath repositoryPath = null;

    for (Iterator iterator = groupStates.keySet().iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath)iterator.next();
      if (path == rootPath || groupStates.get(path) != NodeStatus3.unversioned) {
        continue;
      }

      String pathString = path.getPathString();
      if (!pathString.startsWith(rootPath.getPathString())) {
        continue;
      }

      // The suffix is the path string after the root's, so for root f.txt the path f.txt.base.r3
      // gives .base.r3 and counts as base. With several matches for one role, the last one
      // iterated wins.
      String name = pathString.substring(rootPath.getPathString().length());
      if (name.startsWith(".base")) {
        basePath = path;
      } else if (name.startsWith(".local")) {
        localPath = path;
      } else if (name.startsWith(".repository")) {
        repositoryPath = path;
      }
    }

    if (basePath == null || localPath == null || repositoryPath == null) {
      return null;
    }

    return new ThreeWayConflict(rootPath, basePath, localPath, repositoryPath);
  }

  private ThreeWayConflict(RepoPath rootPath, RepoPath basePath, RepoPath localPath, RepoPath repositoryPath) {
    this.rootPath = rootPath;
    this.basePath = basePath;
    this.localPath = localPath;
    this.repositoryPath = repositoryPath;
  }

  public RepoPath getRootPath() {
    return rootPath;
  }

  public RepoPath getBasePath() {
    return basePath;
  }

  public RepoPath getLocalPath() {
    return localPath;
  }

  public RepoPath getRepositoryPath() {
    return repositoryPath;
  }
}
