/*
 * Copies one revision model's revision and kind into another whenever the source reports a change.
 */
package talvatra;

class RevisionBinding implements ValueListener {
    private final RevisionModel source;
    private final RevisionModel target;
    private final boolean withDefault;

    public RevisionBinding(RevisionModel source, RevisionModel target, boolean withDefault) {
        this.source = source;
        this.target = target;
        this.withDefault = withDefault;
    }

    public void onChange(final RevisionModel newRevisionModel) {
        try {
            target.setRevision(source.getRevision());
            Revision2 kind = source.getKind();
            // A null source kind normally clears the target's kind. With withDefault set and a
            // target already at HEAD, HEAD is written back instead.
            if (kind == null) {
                if (target.getKind() == Revision2.HEAD) {
                    if (withDefault) {
                        kind = Revision2.HEAD;
                    }
                }
            }
            target.setKind(kind);
        } catch (final ValidationException e) {
            // The source revision is invalid; the target is left unchanged.
        }
    }

    /**
     * Adapts the generic value callback; the value must be a RevisionModel, or the cast fails.
     */
    public void onValue(final Object value) {
        onChange((RevisionModel)value);
    }
}
