/*
 * Runs after connection verification succeeds. It commits the edited profile held by the dialog,
 * then closes the dialog through dismissVerified, which skips starting another verification.
 */
package talvatra;

class ProfileEditCallback implements Runnable {

    final ProfileEditDialog dialog;

    ProfileEditCallback(final ProfileEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.profileHolder.commit();

        ProfileEditDialog.dismissVerified(this.dialog);
    }
}
