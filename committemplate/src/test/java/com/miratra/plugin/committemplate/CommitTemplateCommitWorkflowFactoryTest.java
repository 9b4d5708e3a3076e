/*
 * Tests the commit-template workflow against a real local repository. Each test checks out an
 * empty repository, schedules a subdirectory for addition, and runs packets whose commit root is
 * that subdirectory through the wrapped workflow. Packets, roots, the client source and the
 * services come from the reflective stub below. That stub keeps getter and setter values in one
 * map, so a message the workflow sets can be read back from the packet.
 */
package com.miratra.plugin.committemplate;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.file.Path;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CommitTemplateCommitWorkflowFactoryTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private final SVNClientManager manager = SVNClientManager.newInstance();
  private File workingCopy;
  private File subdirectory;

  @Before
  public void setUp() throws Exception {
    // The repository starts empty, so the checkout below is at revision zero and has no properties
    // until a test sets one.
    SVNURL url = SVNRepositoryFactory.createLocalRepository(temp.newFolder("repo"), true, false);
    workingCopy = temp.newFolder("wc");
    manager.getUpdateClient().doCheckout(url, workingCopy, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    subdirectory = new File(workingCopy, "sub");
    // The subdirectory is added with empty depth and no property of its own, so the template
    // lookup must climb to the working copy root.
    manager.getWCClient().doAdd(subdirectory, false, true, false, SVNDepth.EMPTY, false, false);
  }

  @Test
  public void fillsEmptyMessageFromTemplateOfParentDirectory() throws Exception {
    // The template sits only on the root, one level above the packets' commit root, so a filled
    // message shows the lookup walked upward.
    manager.getWCClient().doSetProperty(workingCopy, "tsvn:logtemplate", SVNPropertyValue.create("Issue:\nReview:"), false, SVNDepth.EMPTY, null, null);
    CommitPacket empty = packet(null);
    CommitPacket written = packet("Fixed it");

    Set<CommitPacket> result = prepare(empty, written);

    // Both packets stay in the set because the stubs compare by identity, and the packet that had
    // a message keeps it.
    assertEquals(2, result.size());
    assertEquals("Issue:\nReview:", empty.getMessage());
    assertEquals("Fixed it", written.getMessage());
  }

  @Test
  public void leavesMessageEmptyWithoutTemplate() throws Exception {
    CommitPacket empty = packet(null);

    prepare(empty);

    // No directory from the subdirectory upward has the property, so the packet keeps its null
    // message.
    assertNull(empty.getMessage());
  }

  private Set<CommitPacket> prepare(CommitPacket... packets) {
    // Keys name the stubbed methods: createWCClient matches by its full name, getClients by the
    // part after its get prefix.
    SvnClients clients = stub(SvnClients.class, "createWCClient", manager.getWCClient());
    CommitWorkflowServices services = stub(CommitWorkflowServices.class, "Clients", clients);
    ICommitWorkflow workflow = new CommitTemplateCommitWorkflowFactory().createWorkflow(new BaseWorkflow(), services);
    return workflow.prepareForPacketPhases(new LinkedHashSet<CommitPacket>(java.util.Arrays.asList(packets)));
  }

  private CommitPacket packet(String message) {
    Path root = stub(Path.class, "File", subdirectory);
    return stub(CommitPacket.class, "CommitRoot", root, "Message", message);
  }

  /**
   * Stand-in for an API interface: getX/setX read and write the value X, other methods return the
   * value under their name.
   */
  @SuppressWarnings("unchecked")
  private static <T> T stub(Class<T> type, Object... namesAndValues) {
    final Map<String, Object> values = new HashMap<String, Object>();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      values.put((String) namesAndValues[i], namesAndValues[i + 1]);
    }
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      String name = method.getName();
      if (method.getDeclaringClass() == Object.class) {
        // equals and hashCode go by identity, so a set keeps every stub apart; toString gives the
        // interface name.
        return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
      }
      // getMessage and setMessage share the key Message, which is how a message set by the
      // workflow shows up in the assertions; an unknown key reads as null.
      String key = name.startsWith("get") || name.startsWith("set") ? name.substring(3) : name;
      if (name.startsWith("set")) {
        values.put(key, args[0]);
        return null;
      }
      return values.get(key);
    });
  }

  /**
   * The application's workflow hands the packets on unchanged.
   */
  private static final class BaseWorkflow implements ICommitWorkflow {
    public ICommitConfigurationPhase getConfigurationPhase() {
      return null;
    }

    public List<ICommitPacketPhase> getPacketPhases() {
      return null;
    }

    public Set<CommitPacket> prepareForPacketPhases(Set<CommitPacket> packets) {
      return packets;
    }

    public ICommitPreCommandPhase getPreCommandPhase() {
      return null;
    }

    public ICommitPostCommandPhase getPostCommandPhase() {
      return null;
    }
  }
}
