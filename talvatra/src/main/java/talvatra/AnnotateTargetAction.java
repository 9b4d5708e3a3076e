package talvatra;

/**
 * Action that passes a repository profile built from the selection to the profile editor.
 */
public final class AnnotateTargetAction extends Action2 {
  private final ProfileEditorContext frame;
  private final Context selection;

  public AnnotateTargetAction(ProfileEditorContext frame, Context selection) {
    // frame is required. selection may be null and then yields no profile.
    this.frame = Preconditions.checkNotNull(frame);
    this.selection = selection;
  }

  @Override
  public void perform() {
    frame.editProfile(buildAnnotationTarget());
  }

  private RepositoryProfile buildAnnotationTarget() {
    // A missing selection or repository passes a null profile to setProfile.
    if (selection == null || selection.getRepository() == null) {
      return null;
    }

    return RepositoryProfileLoader.load(selection.getRepository(), frame.getProfileList());
  }
}
