/*
 * Background project task that passes the client factory, execution settings and cancel flag to
 * the owner's delegate, which replaces using the stored working-copy listener and scan listener.
 */
package talvatra;

class ReloadTask2 extends AbstractProjectTask {
  final WorkingCopyListener entry;
  final ScanListener2 target;
  final ReplaceCallbackWrapper owner;

  ReloadTask2(ReplaceCallbackWrapper owner, ClientProvider clientProvider, ValueSource context, WorkingCopyListener entry, ScanListener2 target) {
    super(clientProvider, context);
    this.owner = owner;
    this.entry = entry;
    this.target = target;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings options, CancelFlag2 cancel) {
    this.owner.delegate.replace(clientFactory, this.entry, this.target, options, cancel);
  }
}
