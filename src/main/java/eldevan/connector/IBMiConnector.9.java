package eldevan.connector;
import java.util.Iterator;
import java.util.Map;

import eldevan.AbstractConnector;

import org.apache.commons.logging.Log;

public class IBMiConnector extends AbstractConnector {
    private static Log log;
    private Iterator<Map<String, Object>> it;

    /*
     * Walks the connector's current result page and fetches the next page
     * once the current one is exhausted.
     */
    private class PagingIterator
            implements Iterator<Map<String, Object>> {
        Map<String, Object> obj;
        private Iterator<Map<String, Object>> itc;

        public PagingIterator(Iterator<Map<String, Object>> itx) {
            this.itc = it;
        }

        @Override
        public boolean hasNext() {
            if (!it.hasNext()) {
                if (log.isDebugEnabled()) {
                    log.debug("Inside hasNext() call...");
                }
                // When the current page is exhausted, the shared field it is replaced by the next
                // page, so the connector also sees the new page. Only one page is fetched per
                // call; an empty next page makes this return false.
                it = IterateNextPage(null);
                return it.hasNext();

            } else {
                return it.hasNext();
            }
        }

        @Override
        public Map<String, Object> next() {
            if (log.isDebugEnabled()) {
                log.debug("Inside next() call...");
            }
            // next() never fetches a page itself, so after a page ends, hasNext() must be called
            // first.
            obj = it.next();
            if (obj != null) {
                remove();
            }
            return obj;
        }

        @Override
        public void remove() {
            // call the original remove method
            it.remove();
        }
    }
}
