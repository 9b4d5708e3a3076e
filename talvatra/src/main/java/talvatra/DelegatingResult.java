/*
 * Answers indexOf through the override if one is set, else through the frame registered by an
 * earlier call; the first call with neither opens a BlockingDialog on the event thread, registers
 * it and blocks for its result.
 */
package talvatra;

class DelegatingResult implements ValueSource {
    private final FinishListener source;
    private ValueSource cached;
    private ValueSource override;

    public DelegatingResult(FinishListener source) {
        this.source = source;
    }

    public int indexOf(AbstractDialog2 request) {
        if (override != null) {
            return override.indexOf(request);
        }
        if (cached != null) {
            return cached.indexOf(request);
        }
        BlockingDialog dialog = openWindow(request, source);
        cached = DialogManager.instance.registerFrame(dialog);
        source.onFinished();
        return dialog.showAndGetResult();
    }

    /**
     * Without an override and before the first indexOf, this does nothing.
     */
    public void refresh() {
        if (override != null) {
            override.refresh();
            return;
        }
        if (cached != null) {
            cached.refresh();
        }
    }

    public void setOverride(ValueSource override) {
        this.override = override;
    }

    private static BlockingDialog openWindow(AbstractDialog2 request, FinishListener source) {
        return (BlockingDialog) EdtChecks.callOnEdt(new WindowFactory(source, request));
    }
}
