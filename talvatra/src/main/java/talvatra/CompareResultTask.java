/*
 * Runnable that carries a CompareView and a flag and, when run, hands both to the owning panel's
 * applyState in one call.
 */
package talvatra;

class CompareResultTask implements Runnable
{
  final CompareView compareResult;
  final Boolean flag;
  final CompareEditorPanel owner;

  CompareResultTask(CompareEditorPanel owner, CompareView compareView, Boolean flag)
  {
    this.owner = owner;

    this.compareResult = compareView;
    this.flag = flag;
  }

  public void run()
  {
    owner.applyState(compareResult, flag);
  }
}
