package branobex.connector.activedirectory;

import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Callable that initializes a membership iterator and preloads its
 * membership data.
 * 
 */
public class GroupMembershipAggregator implements Callable<MembershipIterator> {

	/**
	 * Logger.
	 */
	private Log _log;

	/**
	 * Membership iterator to initialize and preload.
	 */
	private MembershipIterator _membershipIterator;

	/**
	 * Constructor.
	 * @param membershipIterator
	 */
	public GroupMembershipAggregator(MembershipIterator membershipIterator) {
		// The logger is named after the concrete iterator's class, so messages are grouped under
		// that subclass rather than under this class. The iterator must be non-null or
		// construction fails.
		super();
		_log = null;
		_membershipIterator = membershipIterator;
		_log = LogFactory.getLog(_membershipIterator.getClass());
	}

	/**
	 * Call method for this class. Responsible for just calling init and preloading
	 */
	@Override
	public MembershipIterator call() throws Exception {
		// init must run before preloadMembership, since preloading reads from the searches and
		// contexts that init sets up. Parallel preloading is turned off because this callable is
		// itself run as one parallel task.
		_membershipIterator.init();
		_membershipIterator.preloadMembership(false);
		return _membershipIterator;
	}
}
