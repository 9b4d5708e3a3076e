/*
 * Supplies a new ConflictSolverSettings for the type registry that createSettings builds.
 */
package talvatra;

final class ConflictSolverSettingsFactory implements ObjectCreator {

	public Persistable create() {
		return new ConflictSolverSettings();
	}

}
