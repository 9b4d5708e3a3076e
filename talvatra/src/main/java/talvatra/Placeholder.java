/*
 * Declares an empty package-private class with no members.
 */
package talvatra;

	class Placeholder {

	}
