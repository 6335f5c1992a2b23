/*
 * Stand-in for the host's branobex.tools.CloseableIterator: an iterator over a resource that must
 * be released.
 */
package branobex.tools;

import java.util.Iterator;

public interface CloseableIterator<E> extends Iterator<E> {

    void close();
}
