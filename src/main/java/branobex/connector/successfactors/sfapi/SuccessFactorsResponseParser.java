package branobex.connector.successfactors.sfapi;

import java.util.List;
import java.util.Map;

import com.successfactors.sfapi.sfobject.SFObject;

import branobex.connector.successfactors.SuccessFactorsAccountAggregator.TYPE;

/**
 * Reads the objects of a query into account maps.
 */
public interface SuccessFactorsResponseParser {

	/** The user ids read so far. */
	List<String> getparsedUserIds();

	/**
	 * The account map of one object for the kind of records being read; an empty map when the
	 * object yields no account.
	 */
	Map<String, Object> parse(SFObject sfobject, List<String> userListInExecution, List<String> personIdList,
			TYPE type) throws Exception;
}
