package talvatra;

class ShowDialogListener implements Session {
  final DialogHost owner;

  ShowDialogListener(final DialogHost owner) {
    this.owner = owner;
  }

  /**
   * Each request gets its own new RunnableQueue.
   */
  public void handleRequest(final Callback callback) {
    new RunnableQueue().enqueue(new DialogTask(this, callback));
  }


}
