package eldevan.connector.servicenow.request;

import org.apache.http.client.utils.URLEncodedUtils;

import eldevan.rest.request.Request;

/**
 * Query of a ServiceNow table (or of one record, when the path ends with its sys_id): the path
 * under the client's API URL, with the sysparm parameters as the query string.
 */
public class GetRecordsRequest extends Request {

    private String url;

    public GetRecordsRequest(String url) {
        this.url = url;
    }

    /** The path followed by the parameters, encoded as UTF-8, e.g. "v2/table/sys_user?sysparm_limit=10". */
    @Override
    public String toUrl() {
        // Without parameters the path is returned alone, with no trailing "?".
        if (getParams() == null || getParams().isEmpty()) {
            return url;
        }
        // Names and values are percent-encoded and joined with "&".
        return url + "?" + URLEncodedUtils.format(getParams(), "UTF-8");
    }
}
