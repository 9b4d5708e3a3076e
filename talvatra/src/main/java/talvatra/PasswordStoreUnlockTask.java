/*
 * A Runnable that calls loadInternal on the thread it runs on, which is the event thread when
 * loadInternal itself posts it.
 */
package talvatra;

class PasswordStoreUnlockTask implements Runnable {
    final PasswordRequest req;
    final PasswordStoreFile store;

    PasswordStoreUnlockTask(PasswordStoreFile store, PasswordRequest r) {
        this.store = store;
        this.req = r;
    }

    public void run() {
        this.store.loadInternal(req);
    }
}
