/*
 * Event-thread task used by DelegatingResult: it calls onFinished, builds a BlockingDialog for the
 * request and attaches a one-shot open listener.
 */
package talvatra;

final class WindowFactory implements EdtTask {
    final FinishListener source;
    final AbstractDialog2 request;

    WindowFactory(FinishListener source, AbstractDialog2 request) {
        this.source = source;
        this.request = request;
    }

    @Override
    public BlockingDialog call() {
        this.source.onFinished();
        BlockingDialog dialog = new BlockingDialog(this.request);
        dialog.addWindowListener(new WindowOpenListener2(this, dialog));
        return dialog;
    }
}
