package branobex.connector.webservices.paging;

import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import connector.sdk.webservices.paging.PagingExpressionEvaluator;

/**
 * Runs paging step expressions against one PaginationInfo, routing each result to the scope named
 * by the first dotted segment of its variable key.
 */
public class WebServicesPaginator {
    private static final Log log = LogFactory.getLog(WebServicesPaginator.class);

    private PaginationInfo paginationInfo;

    private VariableResolver variableResolver;
    private VariableModifer variableModifier;
    private PagingExpressionEvaluator evaluator;

    /**
     * Parameterized Constructor.
     * @param type The format of the data
     * @param paginationInfo Pagination info object
     */
    public WebServicesPaginator(PagingConstants.PaginatorType type, PaginationInfo paginationInfo) {
        // link the connector configuration and data to the current paginator instance
        this.paginationInfo = paginationInfo;

        // Any type other than JSON or XML leaves the resolver and modifier null, so the evaluator
        // gets a null resolver and scoped updates would fail.
        switch(type) {
            case JSON:
                this.variableResolver = new WebServicesJsonVariableResolver(paginationInfo);
                this.variableModifier = new WebServicesJsonVariableModifier(paginationInfo);
                break;
            case XML:
                this.variableResolver = new WebServicesXmlVariableResolver(paginationInfo);
                this.variableModifier = new WebServicesXmlVariableModifier(paginationInfo);
                break;
            default:
                break;
        }

        // setup the back-end evaluator that will handle all of the details
        this.evaluator = new DefaultPagingExpressionEvaluator(variableResolver);

    }

    /**
     * Evaluate each of the paging step expressions (where variable data is
     * contained within "$" characters).
     * <p>
     * Steps starting with REMOVE remove the named variable, steps starting with
     * TERMINATE_IF set the termination flag from the evaluated condition, and all
     * other steps are evaluated and their result stored under the target variable.
     * Evaluation stops once termination has been triggered.
     *
     * @param pagingStepExpressions The paging step expressions
     */
    public void evaluate(String... pagingStepExpressions) {
        if (null == pagingStepExpressions || 0 == pagingStepExpressions.length) {
            return;
        }

        try {
            // The data hash is computed once per call, before any step runs, so every step sees
            // the same snapshot of the response data.
            paginationInfo.calculateDataHash();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        for (String stepExpression : pagingStepExpressions) {
            if (null == stepExpression || stepExpression.trim().isEmpty()) {
                continue;
            }
            stepExpression = stepExpression.trim();

            // Checked before each step, so a TERMINATE_IF that evaluates true stops all later
            // steps in this call, and a flag already set on entry runs none.
            if (paginationInfo.isTerminate()) {
                log.debug("PAGING: Termination triggered! Unable to evaluate paging step: " + stepExpression);
                break;
            }

            log.debug("PAGING: Attempting to evaluate paging step: " + stepExpression);

            if (stepExpression.startsWith("REMOVE")) {
                // The substring keeps the leading space; the key is trimmed later. A bare "REMOVE"
                // with no space gives index -1 and makes substring throw.
                removeValue(stepExpression.substring(stepExpression.indexOf(' ', 0)));
            }
            else if (stepExpression.startsWith("TERMINATE_IF")) {
                PagingExpressionEvaluator.EvaluationResult result = evaluator.evaluate(stepExpression.substring(stepExpression.indexOf(' ', 0)));
                // The condition must yield a Boolean; any other value type fails the cast, and a
                // null value leaves the flag set to null.
                paginationInfo.setTerminate((Boolean) result.getValue());
            }
            else {
                // Anything not starting with REMOVE or TERMINATE_IF is treated as an assignment
                // whose target comes back as the variable key.
                PagingExpressionEvaluator.EvaluationResult result = evaluator.evaluate(stepExpression);
                updateValues(result);
            }

        }
    }

    private void updateValues(PagingExpressionEvaluator.EvaluationResult result) {

        String variableKey = result.getVariableKey();
        // A result with no target key is evaluated for nothing and dropped.
        if (null == variableKey || variableKey.trim().isEmpty()) {
            return;
        }

        String[] variableElements = splitVariableElements(variableKey);

        switch (variableElements[0]) {
            case "application":
                variableModifier.updateApplication(variableElements, result.getValue());
                break;
            case "endpoint":
                variableModifier.updateEndpoint(variableElements, result.getValue());
                break;
            case "request":
                variableModifier.updateRequestBody(variableElements, result.getValue());
                break;
            case "requestHeaders":
                // Headers take the value as a string; a null value clears the header instead.
                if (null == result.getValue()) {
                    variableModifier.removeFromRequestHeaders(variableElements);
                } else {
                    variableModifier.updateRequestHeaders(variableElements, result.getValue().toString());
                }
                break;
            default:
                // default to local scope
                paginationInfo.getVariableMap().put(variableKey.trim().replace("$", ""), result.getValue());
                break;
        }
    }

    private void removeValue(String variableKey) {
        if (null == variableKey || variableKey.trim().isEmpty()) {
            return;
        }

        String[] variableElements = splitVariableElements(variableKey);

        switch (variableElements[0]) {
            case "application":
                variableModifier.removeFromApplication(variableElements);
                break;
            case "endpoint":
                variableModifier.removeFromEndpoint(variableElements);
                break;
            case "request":
                variableModifier.removeFromRequestBody(variableElements);
                break;
            case "requestHeaders":
                variableModifier.removeFromRequestHeaders(variableElements);
                break;
            default:
                // default to local scope, using the same key form as updateValues
                paginationInfo.getVariableMap().remove(variableKey.trim().replace("$", ""));
                break;
        }
    }



    /**
     * "$request.paging.offset$" becomes ["request", "paging", "offset"]; element 0 always picks
     * the scope.
     */
    private static String[] splitVariableElements(String variableKey) {
        return variableKey.trim().replace("$", "").split("\\.");
    }
}
