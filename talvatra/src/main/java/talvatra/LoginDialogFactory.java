/*
 * Defers creation of a LoginDialog so PasswordAuthenticationProvider can have it built through
 * EdtChecks.callOnEdt; create passes on the profile, the suggested user name and the provider's
 * owner, and puts the profile name into the title.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LoginDialogFactory implements Factory {
    final SimpleAuthProfile profile;
    final String defaultUserName;
    final PasswordAuthenticationProvider owner;

    LoginDialogFactory(PasswordAuthenticationProvider owner, SimpleAuthProfile profile, String defaultUserName) {
        this.owner = owner;
        this.profile = profile;
        this.defaultUserName = defaultUserName;
    }

    @NotNull
    public LoginDialog create() {
        return new LoginDialog(this.profile, "Login using repository profile " + this.profile.getName(), this.defaultUserName, this.owner.owner);
    }
}
