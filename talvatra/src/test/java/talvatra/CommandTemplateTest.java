/*
 * Tests CommandTemplate, which expands a command line holding ${variable} placeholders into a list
 * of argument strings, with values from a map filled through PropertyKey. values() supplies
 * leftFile and leftTitle. The tests cover splitting and quoting, list variables, and inputs that
 * must fail to parse.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommandTemplateTest {

    private static final PropertyKey LEFT = new PropertyKey("leftFile", "Left File");
    private static final PropertyKey TITLE = new PropertyKey("leftTitle", "Left Title");

    private static Map values() {
        Map values = new HashMap();
        LEFT.putValue("/work/my file.txt", values);
        TITLE.putValue("r12", values);
        return values;
    }

    @Test
    public void argumentsSplitAtBlanksOutsideQuotesAndValuesStayWhole() throws Exception {
        CommandTemplate template = new CommandTemplate(values());

        // The quoted title stays one argument with its value substituted in, the double blank
        // gives no empty argument, the file value keeps its inner blank, and the empty quotes give
        // an empty argument.
        assertEquals(Arrays.asList(new String[] {"-title", "Base r12", "/work/my file.txt", ""}),
                template.expand("-title \"Base ${leftTitle}\"  ${leftFile} \"\""));
    }

    @Test
    public void aListVariableRepeatsItsArgumentPerElement() throws Exception {
        CommandTemplate template = new CommandTemplate(values());
        // leftFile now stands for a list, so the argument holding it is repeated once for each
        // element, with its prefix kept.
        template.setListVariables(Collections.singletonMap(LEFT.getVariable(), Arrays.asList(new String[] {"a", "b"})));

        assertEquals(Arrays.asList(new String[] {"--file=a", "--file=b", "r12"}),
                template.expand("--file=${leftFile} ${leftTitle}"));
    }

    @Test
    public void unknownPlaceholdersAndOpenQuotesOrBracesAreParseErrors() {
        // An unknown variable, an unclosed quote and an unclosed brace must each throw
        // ParseException.
        String[] broken = {"${rightFile}", "\"${leftFile}", "${leftFile"};
        for (int i = 0; i < broken.length; i++) {
            try {
                new CommandTemplate(values()).expand(broken[i]);
                fail(broken[i]);
            } catch (ParseException expected) {
                // expected
            }
        }
    }
}
