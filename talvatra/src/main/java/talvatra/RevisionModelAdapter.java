/*
 * Exposes an AbstractRevisionModel through RevisionModel; the kind is read from and written to the
 * field text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class RevisionModelAdapter implements RevisionModel {
  private final AbstractRevisionModel model;

  public RevisionModelAdapter(final AbstractRevisionModel model) {
    this.model = model;
  }

  public Long getRevision() {
    return model.getRevision();
  }

  public Revision2 getKind() {
    return model.getPath();
  }

  public void setRevision(final Long revision) {
    model.setRevision(revision);
  }

  public void setKind(final Revision2 revision2) {
    model.setPath(revision2);
  }

  /**
   * Enables focus notifications on the field, then wraps the listener so each change reports this
   * adapter; each call adds a new wrapper.
   */
  public void addListener(@NotNull final ValueListener listener) {
    ((TextFieldBase) model.getField()).listenFocus();
    model.addListener(new ListenerAdapter(this, listener));
  }
}
