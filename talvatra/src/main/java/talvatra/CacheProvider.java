/*
 * Hands out a primary status cache and a fallback cache to code that needs to store statuses.
 */
package talvatra;

public interface CacheProvider {

	StatusCache5 getCache();

	StatusCache5 getFallbackCache();
}
