/*
 * Checks that an external command receives substituted variable values as whole arguments, that it
 * refuses to start when a parameter names a variable with no value, and that a file type matches
 * by glob patterns. The first test copies a file whose directory and name contain blanks with cp,
 * using the left and right file variables as the two parameters. The second gives an empty value
 * map and expects an IOException that names the missing variable.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExternalToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs each task on a fresh thread. createAction returns null and is never called by these
     * tests.
     */
    private static final ActionContext2 THREADS = new ActionContext2() {
        public void execute(Runnable task) {
            new Thread(task).start();
        }

        public Action2 createAction(ValueSource dialogParent) {
            return null;
        }
    };

    @Test
    public void theCommandGetsEachVariableAsOneArgument() throws Exception {
        // The blanks in the folder and file names are the point of the test: if a path were split
        // at a blank, cp would get extra arguments and the target would not hold the copied text.
        File dir = tmp.newFolder("with blank");
        File source = new File(dir, "left file.txt");
        Files.write(source.toPath(), "r12".getBytes(StandardCharsets.UTF_8));
        File target = new File(dir, "copy of left.txt");

        ExternalTool tool = new ExternalTool();
        tool.setCommand("cp");
        tool.setParameters(FileComparator.leftFilePref.getVariable() + " " + FileComparator.rightFilePref.getVariable());
        Map values = new HashMap();
        FileComparator.leftFilePref.putValue(source.getAbsolutePath(), values);
        FileComparator.rightFilePref.putValue(target.getAbsolutePath(), values);

        tool.execute(values, Collections.emptyMap(), true, dir, THREADS);

        // The target is read as soon as execute returns, so the test passes only if the copy has
        // finished by then.
        assertEquals("r12", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aParameterNamingAnUnsetVariableFailsBeforeAnythingStarts() {
        ExternalTool tool = new ExternalTool();
        tool.setCommand("cp");
        tool.setParameters(FileComparator.leftTitlePref.getVariable());
        try {
            // The map is empty, so leftTitlePref's variable has no value and execute must throw
            // before running cp.
            tool.execute(new HashMap(), Collections.emptyMap(), true, null, THREADS);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains(FileComparator.leftTitlePref.getVariable()));
        }
    }

    @Test
    public void aFileTypeMatchesAnyOfItsCommaSeparatedPatterns() {
        FileType type = new FileType();
        type.setFilePattern("*.gif, *.png");
        type.getFileStarter();

        assertTrue(type.matches("logo.png"));
        assertTrue(type.matches("a.gif"));
        // "png.txt" contains "png" but does not end in ".png", so a pattern must match the whole
        // name, not a part of it.
        assertFalse(type.matches("png.txt"));
    }
}
