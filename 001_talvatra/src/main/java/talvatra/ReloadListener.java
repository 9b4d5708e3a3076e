package talvatra;

class ReloadListener implements Callback
{
  final ComparePreview owner;

  ReloadListener(ComparePreview owner)
  {
    this.owner = owner;
  }

  public void onChange()
  {
    // Reruns the current packet with no direction.
    owner.setCurrent(null);
  }
}
