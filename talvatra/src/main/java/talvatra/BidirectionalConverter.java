/*
 * Wraps a Converter with a two-way cache. convert remembers each key-to-result pair in both
 * directions, and revert looks a result up to return the key that produced it. revert only knows
 * results that convert has already produced.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BidirectionalConverter {
    private final Converter converter;
    private final Map forwardMap = new HashMap();
    private final Map reverseMap = new HashMap();

    public BidirectionalConverter(Converter converter) {
        this.converter = converter;
    }

    public Object convert(Object key) {
        if (key == null) {
            return null;
        }
        // A cache hit skips the delegate, so a repeated key calls converter.convert once and keeps
        // getting the same object back.
        Object result = forwardMap.get(key);
        if (result == null) {
            result = converter.convert(key);
            forwardMap.put(key, result);
            reverseMap.put(result, key);
        }
        return result;
    }

    /**
     * A key whose static type is Iterable resolves to this overload rather than to
     * convert(Object).
     */
    public Set convert(Iterable values) {
        return convertAll(values);
    }

    public Set convertAll(Iterable values) {
        // Results go into a HashSet, so keys that convert to equal results collapse into one entry
        // and input order is lost.
        Set results = new HashSet();
        for (Iterator iter = values.iterator(); iter.hasNext();) {
            results.add(convert(iter.next()));
        }
        return results;
    }

    public Object revert(Object key) {
        if (key == null) {
            return null;
        }
        Object result = reverseMap.get(key);
        if (result == null) {
            // A value that convert never produced has no reverse entry and is rejected here.
            throw new IllegalArgumentException("Unexpected type " + key.getClass());
        }
        return result;
    }

    public Object convertBack(Object key) {
        return revert(key);
    }

    public Set revertAll(Iterable values) {
        Set results = new HashSet();
        for (Iterator iter = values.iterator(); iter.hasNext();) {
            results.add(revert(iter.next()));
        }
        return results;
    }
}
