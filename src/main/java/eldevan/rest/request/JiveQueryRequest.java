package eldevan.rest.request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.rest.Util.QueryFilter;

/**
 * One page of a Jive list (people, securityGroups, a group's members...): the list's path, the
 * page size (count), the index of its first item (startIndex) and a filter, which Jive writes as
 * name(value), e.g. include-disabled(true).
 */
public class JiveQueryRequest extends Request {

    /**
     * Turns "(name op value)", with the value optionally quoted, into name(value):
     * (include-disabled eq "true") becomes include-disabled(true). The name holds no space or
     * parenthesis.
     */
    private static final Pattern FILTER = Pattern.compile("^\\(([^ ()]+) \\S+ \"?(.*?)\"?\\)$");

    private String ref;
    private int pageSize = 25;
    private int start = 0;
    private QueryFilter queryFilter;

    public JiveQueryRequest(String ref) {
        this.ref = ref;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setQueryFilter(QueryFilter queryFilter) {
        this.queryFilter = queryFilter;
    }

    @Override
    public String toUrl() {
        // A slash is prefixed only when missing. Paging is always sent: ref "people" with the
        // defaults gives /people?count=25&startIndex=0.
        StringBuilder url = new StringBuilder(ref.startsWith("/") ? "" : "/").append(ref).append("?count=").append(pageSize).append("&startIndex=").append(start);
        if (queryFilter != null) {
            Matcher m = FILTER.matcher(queryFilter.toString());
            // A filter string in any other shape is sent as it stands.
            String filter = m.matches() ? m.group(1) + "(" + m.group(2) + ")" : queryFilter.toString();
            // Form encoding, so parentheses become %28 and %29 and spaces become +.
            url.append("&filter=").append(URLEncoder.encode(filter, StandardCharsets.UTF_8));
        }
        return url.toString();
    }
}
