package talvatra;

import java.util.List;

/**
 * Implementations must accept a null pattern, which SearchableList passes once its search text has
 * been cleared.
 */
public interface SearchProvider {
	/**
	 * Searches for all objects that match the given pattern.
	 *
	 * @return A list containing the matching objects.
	 */
	public List search(String pattern, boolean regularExpressions);
}
