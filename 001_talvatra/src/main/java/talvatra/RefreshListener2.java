package talvatra;

class RefreshListener2 implements Callback
{
  final ComparePreview owner;

  RefreshListener2(ComparePreview owner)
  {
    this.owner = owner;
  }

  public void onChange()
  {
    // Only refreshes the editors. The packet is not reloaded.
    owner.resultHolder.refreshEditors();
  }
}
