/*
 * Stand-in for the open-connector eldevan.FilteredIterator: hands on only the objects of another
 * iterator that match a filter (all of them when the filter is null).
 */
package eldevan;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class FilteredIterator implements Iterator<Map<String, Object>> {

    private final Iterator<Map<String, Object>> source;
    private final Filter filter;
    private Map<String, Object> next;

    public FilteredIterator(Iterator<Map<String, Object>> source, Filter filter) {
        this.source = source;
        this.filter = filter;
    }

    public boolean hasNext() {
        while (next == null && source != null && source.hasNext()) {
            Map<String, Object> o = source.next();
            if (o != null && (filter == null || filter.matches(o)))
                next = o;
        }
        return next != null;
    }

    public Map<String, Object> next() {
        if (!hasNext())
            throw new NoSuchElementException();
        Map<String, Object> o = next;
        next = null;
        return o;
    }

    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
