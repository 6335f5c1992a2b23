package connector.sdk.webservices.paging;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;

import java.util.Arrays;
import java.util.Map;

/**
 * Base class for resolving Variables present in the Section (SDO).
 * {@code endpointConfig} can be used to read response header.
 *
 */
public abstract class VariableResolver {
    private static final Class<VariableResolver> CLASS = VariableResolver.class;
    /**
     * Contains reference to endpoint. This can be used to read response header.
     */
    protected EndpointConfig endpointConfig;

    public VariableResolver(EndpointConfig endpointConfig) {
        this.endpointConfig = endpointConfig;
    }

    /**
     * Method to resolve the variable.
     *
     * @param variable variable to resolve.
     * @return the object containing resolved value.
     */
    public final Object resolve(Object variable) {
        LoggingUtil.entering(CLASS, "resolve", new Object[]{variable});
        Object resolvedValue = variable;
        if (null != variable && variable instanceof String) {
            String oprString = variable.toString().trim();
            // Only text wrapped in '$' on both ends is passed to the subclass; a lone "$" also
            // qualifies since it starts and ends with '$'.
            if (!oprString.isEmpty() && oprString.startsWith("$")
                    && oprString.endsWith("$")) {
                resolvedValue = resolveInternal(oprString);
            } else if (oprString.equals("TRUE") || oprString.equals("FALSE")) {
                resolvedValue = Boolean.parseBoolean(resolvedValue.toString());
                LoggingUtil.debug(CLASS, "resolve: Resolved value for ''{0}'': {1}",
                        new Object[]{oprString, resolvedValue});
            }
        }
        LoggingUtil.exiting(CLASS, "resolve", new Object[]{variable}, resolvedValue);
        return resolvedValue;
    }

    /**
     * Implementation of the method to resolve the variable.
     *
     * @param variable The variable to resolve.
     * @return The object containing resolved value.
     */
    protected abstract Object resolveInternal(String variable);

    /**
     * Extracts value from response headers.
     *
     * @param responseHeaders The response headers to look for value in.
     * @param lexemeSplit The lexeme split.
     * @return The extracted value from header.
     */
    protected static Object extractFromResponseHeaders(final Map<String, String> responseHeaders,
            final String[] lexemeSplit) {
        LoggingUtil.entering(CLASS, "extractFromResponseHeaders",
                new Object[]{responseHeaders, (Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit))});
        String tempValue = null;
        // Needs a header map and at least the keyword plus a header name; a null lexemeSplit with
        // non-empty headers throws NullPointerException.
        if (!Util.isEmpty(responseHeaders) && lexemeSplit.length >= 2) {
            for (int index = 1; index < lexemeSplit.length; index++) {
                // First element has responseHeaders keyword
                if (index == 1) {
                    // The header name is looked up exactly as written, so matching depends on the
                    // map's key case.
                    tempValue = responseHeaders.get(lexemeSplit[index]);
                } else if (!Util.isEmpty(tempValue) && lexemeSplit[index - 1].equalsIgnoreCase("Link")) {
                    // Link header may hold several comma separated links, e.g.
                    // Link: <https://api.github.com/user/repos?page=3&per_page=100>; rel="next",
                    // <https://api.github.com/user/repos?page=50&per_page=100>; rel="last"
                    // In this case, consider the URL mark with rel=next
                    String[] links = tempValue.split(",");
                    if (Util.isEmpty(links)) {
                        tempValue = null;
                        break;
                    }
                    boolean linkFound = false;
                    for (String link : links) {
                        if (link.contains("rel=\"next\"")) {
                            // Takes the text between the first '<' and last '>' of that entry,
                            // e.g. "<u?page=3>; rel=\"next\"" gives u?page=3.
                            tempValue = link.substring(link.indexOf("<") + 1, link.lastIndexOf(">"));
                            linkFound = true;
                            break;
                        }
                    }
                    // No next link present
                    if (!linkFound) {
                        tempValue = null;
                    }
                    break;
                }
                if (!Util.isEmpty(tempValue)) {
                }
            }
        }
        LoggingUtil.exiting(CLASS, "extractFromResponseHeaders",
                new Object[]{responseHeaders, (Util.isEmpty(lexemeSplit) ? null : Arrays.asList(lexemeSplit))},
                tempValue);
        return tempValue;
    }
}
