/*
 * Revision number and kind, as used by revision binding; reading the number may fail validation.
 */
package talvatra;

public interface RevisionModel {
    Long getRevision() throws ValidationException;

    Revision2 getKind();

    void setRevision(Long revision);

    void setKind(Revision2 kind);

    void addListener(ValueListener valueListener);
}
