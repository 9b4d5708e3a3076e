package talvatra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextWrapperTest {
    @Test
    public void linesBreakAtTheSpaceNearestThePreferredLength() {
        // min 8, preferred 10, max 12: "aaaa bbbbb" (10) then "cc dddddddd".
        assertEquals("aaaa bbbbb\ncc dddddddd", new TextWrapper(8, 10, 12).wrap("aaaa bbbbb cc dddddddd"));
        // min 6, preferred 10, max 14: the space at 11 is nearer than the one at 6.
        assertEquals("aaaaaa bbbb\nccccc", new TextWrapper(6, 10, 14).wrap("aaaaaa bbbb ccccc"));
    }

    @Test
    public void aLineWithoutSpaceBreaksAtTheLongestLengthAndBreaksStay() {
        assertEquals("abcdef\nghij\nxy", TextWrapper.wrap("abcdefghij\nxy", 6));
    }
}
