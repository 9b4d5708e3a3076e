/*
 * Checks which lines the conflict-marker matcher accepts and how a conflict file with CRLF line
 * ends is loaded. The loader splits the file into lines without their separators and reports the
 * separator it found as copy options.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConflictMarkerMatcherTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void recognisesSubversionMarkersOnly() {
		// Each marker is exactly seven characters, optionally followed by a label: eight '<' or
		// '=' fail, '<<<<<<<' is not taken as the closing marker, and null gives false.
		ConflictMarkerMatcher m = new ConflictMarkerMatcher();
		assertTrue(m.isVisible("<<<<<<< .mine"));
		assertTrue(m.isEditable("======="));
		assertTrue(m.isSelectable(">>>>>>> .r5"));
		assertTrue(m.isSelectable(">>>>>>>"));
		assertFalse(m.isVisible("<<<<<<<<"));
		assertFalse(m.isEditable("========"));
		assertFalse(m.isSelectable("<<<<<<< .mine"));
		assertFalse(m.isVisible(null));
	}

	@Test
	public void conflictFileIsReadWithItsLineSeparator() throws Exception {
		File file = temp.newFile("merged.txt");
		FileOutputStream out = new FileOutputStream(file);
		// The CRLF bytes written here must come back as CopyOptions.CRLF, and the lines must come
		// back without their "\r".
		out.write("a\r\n<<<<<<< .mine\r\nb\r\n".getBytes("UTF-8"));
		out.close();
		ContentLoader loader = ContentLoader.create(new FileContent(file), new ReaderFactory() {
			public java.io.Reader openReader(java.io.InputStream input) throws java.io.IOException {
				return new InputStreamReader(input, "UTF-8");
			}
		});
		assertEquals(Arrays.asList("a", "<<<<<<< .mine", "b"), loader.getSource());
		assertSame(CopyOptions.CRLF, loader.getCopyOptions());
	}
}
