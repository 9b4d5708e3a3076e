package talvatra;

import java.util.List;

/**
 * A document whose lines are loaded from a file, such as the common ancestor of a merge.
 */
public interface DocumentTarget {
	void setSourceLines(List lines);
}
