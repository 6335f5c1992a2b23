package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import org.apache.commons.logging.Log;

public class SCIMConnector extends AbstractConnector {

    private static Log log;

    /**
     * Pages through SCIM query results and converts each resource to a map.
     */
    private class PagingIterator implements Iterator<Map<String,Object>> {
        private int pageSize;
        private int startIdx;
        private boolean exhausted;
        private SCIMEndpoint<BaseResource> endpoint;

        private Iterator<BaseResource> it;

        public PagingIterator(Filter filter) throws ConnectorException {
            if (null != filter) {
                throw new ConnectorException("Filtering currently not supported.");
            }
            // A page size of zero or less, the default, turns paging off and sends no page
            // parameters.
            this.pageSize = getInt("pageSize", -1);
            // SCIM start indexes are 1-based.
            this.startIdx = 1;
            this.endpoint =  getEndpoint();
        }

        /**
         * Get the iterator of the current page. If it is used up, fetch the next page.
         */
        private Iterator<BaseResource> getIterator() throws ConnectorException
        {
            if (!this.exhausted && null == this.it) {

                Resources<BaseResource> resources = null;

                PageParameters pageParams = null;

                if (this.pageSize > 0) {
                    pageParams = new PageParameters(this.startIdx, this.pageSize);
                    if (log.isDebugEnabled()) {
                        log.debug("Setting startIndex: " + this.startIdx + " and page size: " + this.pageSize);
                    }
                }

                try {
                    List<String> attributeList = getQuerySchemaAttributes();

                    String filter = null;
                    if ("account".equals(objectType)) {
                        // A blank filter string becomes null, which sends the query with no
                        // filter.
                        filter = Util.isNotNullOrEmpty(config.getString("accountFilterString")) ? config.getString("accountFilterString").trim() : null;
                    } else {
                         filter = Util.isNotNullOrEmpty(config.getString("groupFilterString")) ? config.getString("groupFilterString").trim() : null;
                    }

                    resources = endpoint.query(filter, null, pageParams,
                            attributeList.toArray(new String[attributeList.size()]));

                    this.it = resources.iterator();

                    // Without paging, one query returns everything, so no further fetch is made.
                    this.exhausted = true;
                    if (this.pageSize > 0) {
                        // Advanced only after a successful query, so a retry after
                        // re-authentication asks for the same page again.
                        this.startIdx += this.pageSize;
                        long total = resources.getTotalResults();
                        long numRetrieved = this.startIdx - 1;
                        // With paging, the last page is the one that brings the count retrieved up
                        // to the total. For example, with pageSize 100 and 250 results, the
                        // fetches end with startIdx 101, 201 and 301, so the third fetch sets this
                        // flag.
                        this.exhausted = numRetrieved >= total;
                    }
                } catch (InvalidResourceException e) {
                    if (SCIMConnector.log.isErrorEnabled()) {
                        SCIMConnector.log.error("Invalid response or no resource received. " + e.getMessage());
                    }
                    throw new ConnectorException(
                            "Invalid response or no resource received. " + e.getMessage(), e);
                } catch (UnauthorizedException ue) {
                    SCIMConnector.log.error("Exception while getIterator()" + ue.getMessage(), ue);

                    // A new token needs a new endpoint; the same page is then fetched again
                    // recursively.
                    regenerateAccessToken(ue);

                    this.endpoint = getEndpoint();
                    this.it = getIterator();
                } catch (SCIMException e) {
                    throw new ConnectorException(e);
                }
            }

            return this.it;
        }

        @Override
        public boolean hasNext() {

            // Dropping a used-up page iterator is what makes getIterator fetch the next page.
            if (null != this.it && !this.it.hasNext()) {
                this.it = null;
            }

            Iterator<BaseResource> it = getIterator();
            // it is null once the last page has been used up.
            return (null != it) && it.hasNext();
        }

        @Override
        public Map<String,Object> next() {

            // next() never moves to a new page by itself, so callers must call hasNext() first.
            BaseResource resource = getIterator().next();
            if (SCIMConnector.log.isTraceEnabled()) {
                SCIMConnector.this.logResource(resource);
            }
            return objectToMap(resource);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported.");
        }
    }
}
