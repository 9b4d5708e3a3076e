/*
 * Runnable that forwards to the owning DocumentWindow2's tryFinish, letting onNext hand that call
 * to EdtChecks.runOnEdt.
 */
package talvatra;

class DocumentSaveTask implements Runnable {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    final DocumentWindow2 owner;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    DocumentSaveTask(DocumentWindow2 documentWindow) {
        owner = documentWindow;
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    public void run() {
        // The task holds no state of its own, so each run repeats the same call on the same
        // window.
        owner.tryFinish();
    }
}
