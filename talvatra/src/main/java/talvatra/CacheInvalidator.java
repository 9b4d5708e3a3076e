/*
 * On each change notice, clears the owner's result and update caches.
 */
package talvatra;

class CacheInvalidator implements Notifiable {

    final StatusCache3 owner;

    CacheInvalidator(StatusCache3 owner) {
        this.owner = owner;
    }

    public void notifyChanged() {
        owner.clearResultCaches();
    }

}
