/*
 * Runs on the event thread after creation succeeds: it records the repository directory and
 * profile in the wizard state, then asks the wizard to finish.
 */
package talvatra;

class RepositoryCreatedHandler implements Runnable {
  final SvnProfile repository;
  final RepositoryCreator creator;

  RepositoryCreatedHandler(RepositoryCreator creator, SvnProfile repository) {
    this.creator = creator;
    this.repository = repository;
  }

  @Override
  public void run() {
    this.creator.state.setRepositoryDir(this.creator.repositoryDir);
    this.creator.state.setProfile(this.repository);
    this.creator.state.tryFinish();
  }
}
