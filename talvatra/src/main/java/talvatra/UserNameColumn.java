/*
 * Table column showing a profile's user name: the username of a SimpleAuthProfile or the SSH login
 * name of an SvnSshProfile. A missing name is shown as "<Anonymous>", and any other profile type
 * throws UnexpectedStateException.
 */
package talvatra;

final class UserNameColumn extends ComparingRenderer {

    public UserNameColumn() {
        super(Messages.userNameColumnTitle());
    }

    protected String getUserName(RepositoryProfile profile) {
        final String userName;

        // SimpleAuthProfile is tested first, so a profile of both kinds reports its simple-auth
        // username.
        if (profile instanceof SimpleAuthProfile) {
            final SimpleAuthProfile simpleProfile = (SimpleAuthProfile) profile;

            userName = simpleProfile.getUsername();
        } else if (profile instanceof SvnSshProfile) {
            final SvnSshProfile sshProfile = (SvnSshProfile) profile;

            userName = sshProfile.getConnector().getLoginName();
        } else {
            throw new UnexpectedStateException();
        }

        return userName != null ? userName : "<Anonymous>";
    }

    protected String toText(Object value) {
        return getUserName((RepositoryProfile) value);
    }
}
