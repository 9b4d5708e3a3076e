/*
 * Checks that buildTunnelCommand fills ${port}, ${user}, ${host} and ${svnserve} in a template and
 * puts the user in double quotes. Any other variable, such as ${login}, makes it throw
 * ParseException.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class SshTunnelConnectorTest {

    @Test
    public void theTunnelCommandFillsHostPortQuotedUserAndServerCommand() throws Exception {
        assertEquals("ssh -p 2222 \"ann\"@localhost svnserve -t --tunnel-user=ann",
                SshTunnelConnector.buildTunnelCommand("ssh -p ${port} ${user}@${host} ${svnserve}",
                        "localhost", 2222, "ann", "svnserve -t --tunnel-user=ann"));
    }

    @Test(expected = ParseException.class)
    public void aTemplateWithAnUnknownVariableIsRefused() throws Exception {
        SshTunnelConnector.buildTunnelCommand("ssh ${login}@${host}", "localhost", 22, "ann", "svnserve -t");
    }
}
