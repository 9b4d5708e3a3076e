package talvatra;

/**
 * A window part that tells which frame context it belongs to, so a frame activation can be matched
 * with it (ActivationListener); the project panel gives its project window's context.
 */
public interface FrameContextProvider {
  Context getFrameContext();
}
