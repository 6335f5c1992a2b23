package eldevan.connector;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

public class WorkDay extends AbstractConnector {
	private class PagingIterator implements Iterator<Map<String, Object>> {
		private Iterator<Map<String, Object>> itc;
		Map<String, Object> obj;
		public PagingIterator(Iterator<Map<String, Object>> itc){ this.itc = itc;};

		public boolean hasNext() {
			if(!this.itc.hasNext()){
				// When the current page runs out, the next page is fetched; the aggregation date
				// is saved only if that page is also empty.
				this.itc = iterateNextPage(null);
				boolean hasNext = this.itc.hasNext();
				if(!hasNext){

					// Be sure the Aggregation is finished at the current date.
					config.setAttribute("lastAggregationDate", new Date());
					setConnectorState("lastAggregationDate",new Date());
					saveConnectorState();
				}
				return this.itc.hasNext();
			}
			return this.itc.hasNext();
		}

		public Map<String, Object> next() {
			obj = this.itc.next();
			WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
			// Each processed entry is removed from its page iterator; a null entry is returned
			// without removal.
			if( obj != null) remove();
			return obj;
		}

		public void remove() { this.itc.remove(); }
	}

}
