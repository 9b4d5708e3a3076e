/*
 * Creates empty FindConfiguration instances that the type registry then fills from stored state.
 */
package talvatra;

final class FindConfigurationFactory implements ObjectCreator {
	public Persistable create() {
		return new FindConfiguration();
	}
}
