/*
 * Runnable that sets a TextLabelControl's label tooltip, posted through EdtChecks.runOnEdt.
 */
package talvatra;

class TooltipUpdater2 implements Runnable {
    final String text;
    final TextLabelControl owner;

    TooltipUpdater2(TextLabelControl owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        owner.label.setToolTipText(text);
    }
}
