/*
 * Accepts or rejects a path; StatusCache drops any refresh update whose path it rejects.
 */
package talvatra;

public interface PathFilter2 {
	boolean accept(AbsolutePath path);
}
