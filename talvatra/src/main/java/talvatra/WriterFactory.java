/*
 * Builds the owner's conflict dialog when called. It passes the string given at construction and
 * the owner's settings to createWriter.
 */
package talvatra;

class WriterFactory implements Factory {
  final String path;
  final AbstractFileWriter owner;

  WriterFactory(AbstractFileWriter owner, String path) {
    this.owner = owner;
    this.path = path;
  }

  public ConflictSolverDialog create() {
    return owner.createWriter(path, owner.settings);
  }
}
