package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base class for navigation actions.
 */
abstract class PreviewNavigationAction extends NodeAction<DependentEnabledModel>
{
  /**
   * Create an action that moves backward in the given preview.
   *
   * @param delegate     action for performing packet change
   * @param preview      preview to use
   * @param resultHolder view for feedback
   * @return action
   */
  public static Action2 createBackward(DependentEnabledModel delegate, ComparePreview preview, CompareEditorPanel resultHolder, ValueSource context)
  {
    return new PreviousChangeAction(delegate, -1, preview, resultHolder, context);
  }

  /**
   * Create an action that moves forward in the given preview.
   *
   * @param delegate     action for performing packet change
   * @param preview      preview to use
   * @param resultHolder view for feedback
   * @return action
   */
  public static Action2 createForward(DependentEnabledModel delegate, ComparePreview preview, CompareEditorPanel resultHolder, ValueSource context)
  {
    return new NextChangeAction(delegate, 1, preview, resultHolder, context);
  }

  private final int direction;
  private final ComparePreview preview;
  private final CompareEditorPanel resultHolder;
  private final ValueSource actionContext;

  PreviewNavigationAction(DependentEnabledModel delegate,
                          int offset, ComparePreview preview,
                          CompareEditorPanel resultHolder,
                          ValueSource actionContext)
  {
    super(delegate);

    // Only single steps, 1 or -1, are allowed.
    Preconditions.checkArgument(Math.abs(offset) == 1);

    this.direction = offset;
    this.preview = preview;
    this.resultHolder = resultHolder;
    this.actionContext = actionContext;

    delegate.register(this);
  }

  protected abstract boolean isEnabledFor(ChangeState next);

  protected final boolean isEnabled(@NotNull DependentEnabledModel source)
  {
    // Enabled whenever some packet is shown, regardless of direction.
    return preview.hasCurrent();
  }

  protected final void perform(@NotNull DependentEnabledModel source)
  {
    // The current packet is refreshed before the layout state is inspected.
    preview.refreshCurrent();

    // When isEnabledFor reports true for the current layout, no packet switch takes place.
    if (isEnabledFor(resultHolder.getLayoutContext()))
      return;

    // moveTo returns false when loadPage finds no packet in that direction.
    if (!preview.moveTo(direction)) {
      Dialogs.showNotice(
        getTitle(),
        "There are no further changes.",
        null, actionContext
      );
    }
  }
}
