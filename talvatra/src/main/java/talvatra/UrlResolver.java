package talvatra;

import java.net.MalformedURLException;
import java.net.URL;

/*
 * Class which resolves URL targets into absolute URLs. This resolver facilitates the usage of
 * relative targets and anchors in the target, e.g.:
 * 
 * file.html file.html#anchor Section_4.html#anchor0
 */
public final class UrlResolver {
	private final String baseUrl;

	private final ClassLoader classLoader;

	public UrlResolver(ClassLoader classLoader) {
		Preconditions.checkNotNull(classLoader);
		this.classLoader = classLoader;
		this.baseUrl = null;
	}

	/*
	 * Resolves a target into a valid URL.
	 */
	public URL resolve(String target) throws MalformedURLException {
		Preconditions.checkNotNull((Object) target);

		String url = baseUrl != null ? baseUrl + target : target;

		// Without '#', the target is looked up directly as a class-path resource, giving null if
		// it is missing.
		int anchorIndex = url.indexOf('#');
		if (anchorIndex < 0) {
			return classLoader.getResource(url);
		}

		// For example, with 'docs/a.html#s', the file 'docs/a.html' is looked up and 'a.html#s',
		// the text after the last '/', is resolved against it.
		String fileUrl = anchorIndex >= 0 ? url.substring(0, anchorIndex) : url;
		int slashIndex = url.lastIndexOf('/');
		String anchor = slashIndex >= 0 ? url.substring(slashIndex + 1) : url;

		URL base = classLoader.getResource(fileUrl);
		// If the file is missing, base is null, and a spec with no protocol throws
		// MalformedURLException.
		return new URL(base, anchor);
	}
}
