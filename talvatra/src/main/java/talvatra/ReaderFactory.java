package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public interface ReaderFactory {
	Reader openReader(InputStream input) throws IOException;
}
