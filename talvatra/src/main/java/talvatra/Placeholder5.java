/*
 * Empty package-private class with no members or behaviour.
 */
package talvatra;

class Placeholder5 {}
