/*
 * Runnable that RefreshController posts to the Swing event thread so that refreshState is called
 * there.
 */
package talvatra;

class RefreshTask10 implements Runnable {
    final RefreshController controller;

    RefreshTask10(RefreshController refreshController) {
        this.controller = refreshController;
    }

    public void run() {
        controller.refreshState();
    }
}
