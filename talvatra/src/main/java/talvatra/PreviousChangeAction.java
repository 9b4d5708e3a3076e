/*
 * Backward navigation action, built with offset -1 by createBackward, that reports whether the
 * current change state has a previous change.
 */
package talvatra;

/**
 * Action for navigating in the change list.
 */
final class PreviousChangeAction extends PreviewNavigationAction
{
  PreviousChangeAction(DependentEnabledModel delegate,
                       int offset,
                       ComparePreview preview,
                       CompareEditorPanel resultHolder,
                       ValueSource actionContext)
  {
    super(delegate, offset, preview, resultHolder, actionContext);
  }

  /**
   * When this is true, perform returns after refreshing, so the preview changes packet only when
   * no earlier change remains.
   */
  protected boolean isEnabledFor(ChangeState next)
  {
    return next.hasPrevious();
  }
}
