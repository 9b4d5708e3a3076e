/*
 * A visitor that keeps the full label emitted for one action, matched by identity, and writes it
 * into slot 0 of the caller's array; a later match overwrites an earlier one.
 */
package talvatra;

final class NameCapture extends NameVisitor {
    final ActionKey target;
    final String[] result;

    NameCapture(ActionNameResolver labelResolver, ActionKey target, String[] result) {
        super(labelResolver);
        this.target = target;
        this.result = result;
    }

    @Override
    protected void emit(String value, ActionKey action) {
        if (action == target) {
            result[0] = value;
        }
    }
}
