/*
 * Builds the proxy login dialog for an SvnAuthenticationManager, passing it the manager's context.
 * The manager runs create through EdtChecks.callOnEdt.
 */
package talvatra;

class AuthenticationDialogFactory implements Factory {

	final SvnAuthenticationManager owner;

	AuthenticationDialogFactory(SvnAuthenticationManager owner) {
		this.owner = owner;
	}

	public ProxyLoginDialog create() {
		return new ProxyLoginDialog(owner.context);
	}
}
