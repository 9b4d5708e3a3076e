/*
 * Makes one silent attempt to load the store with a null key, on the event thread where
 * verifyAndRead must run. A false result leaves loaded false, and any exception is ignored and
 * leaves it unchanged.
 */
package talvatra;

import java.util.ArrayList;

class PasswordStoreReloadTask implements Runnable {
    final PasswordStoreFile store;

    PasswordStoreReloadTask(PasswordStoreFile store) {
        this.store = store;
    }

    public void run() {
        if (store.loaded) return;

        try {
            ArrayList storedPhraseArg;
            synchronized (store.phrases) {
                storedPhraseArg = new ArrayList(store.phrases);
            }
            store.loaded = PasswordStoreFile.verifyAndRead(null, store.file, storedPhraseArg);
        } catch (Exception e) {
            // Ignored
        }
    }
}
