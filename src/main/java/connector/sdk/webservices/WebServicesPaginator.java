/*
 * Applies an endpoint's paging steps after a response, and changes the endpoint's paging
 * configuration and next request in place. The constructor picks a resolver and modifier for XML
 * or JSON. The resolver reads variables for the expression evaluator, and the modifier writes
 * results back. A step's target variable, with '$' removed and split on dots, is routed by its
 * first segment to the application, the endpoint, the request body or the request headers. Any
 * other target is stored in the paging variable map. A TERMINATE_IF step sets the endpoint's
 * terminate flag, and the steps after it are then skipped.
 */
package connector.sdk.webservices;

import connector.common.LoggingUtil;
import connector.sdk.webservices.paging.DefaultPagingExpressionEvaluator;
import connector.sdk.webservices.paging.PagingConstants;
import connector.sdk.webservices.paging.PagingExpressionEvaluator;
import connector.sdk.webservices.paging.VariableModifier;
import connector.sdk.webservices.paging.VariableResolver;
import connector.sdk.webservices.paging.WebServicesJsonVariableModifier;
import connector.sdk.webservices.paging.WebServicesJsonVariableResolver;
import connector.sdk.webservices.paging.WebServicesXmlVariableModifier;
import connector.sdk.webservices.paging.WebServicesXmlVariableResolver;

/**
 * Runs the paging steps of an endpoint after one of its responses. A step is
 * "TERMINATE_IF condition", "REMOVE variable" or "variable = expression"; a
 * variable named request.*, requestHeaders.* or endpoint.* changes the next
 * request, any other is kept in the endpoint's paging variables.
 */
public class WebServicesPaginator {

	/**
	 * Used as the logging source for debug messages.
	 */
	private static final Class<WebServicesPaginator> CLASS = WebServicesPaginator.class;

	private final EndpointConfig endpoint;
	private VariableResolver variableResolver;
	private VariableModifier variableModifier;
	private final PagingExpressionEvaluator evaluator;

	public WebServicesPaginator(PagingConstants.PaginatorType type, EndpointConfig endpoint) {
		this.endpoint = endpoint;
		// Every type other than XML, including JSON, gets the JSON resolver and modifier.
		switch (type) {
		case XML:
			this.variableResolver = new WebServicesXmlVariableResolver(endpoint);
			this.variableModifier = new WebServicesXmlVariableModifier(endpoint);
			break;
		case JSON:
		default:
			this.variableResolver = new WebServicesJsonVariableResolver(endpoint);
			this.variableModifier = new WebServicesJsonVariableModifier(endpoint);
			break;
		}
		// The evaluator shares the resolver chosen above, so expressions read variables in the
		// same format that the modifier writes.
		this.evaluator = new DefaultPagingExpressionEvaluator(variableResolver);
	}

	public void evaluate(String... pagingStepExpressions) {
		if (null == pagingStepExpressions) {
			return;
		}
		for (String stepExpression : pagingStepExpressions) {
			if (null == stepExpression || stepExpression.trim().isEmpty()) {
				continue;
			}
			stepExpression = stepExpression.trim();
			// The flag is checked before each step, so once a TERMINATE_IF step sets it, the rest
			// of the list is skipped. A flag already set before this call skips all the steps.
			if (endpoint.getPagingConfig().isTerminate()) {
				LoggingUtil.debug(CLASS, "Paging terminated; skipping step: {0}", new Object[] { stepExpression });
				break;
			}
			if (stepExpression.startsWith("REMOVE")) {
				// The text after the keyword keeps its leading space, and removeValue trims it:
				// "REMOVE $request.page" becomes elements [request, page].
				removeValue(stepExpression.substring("REMOVE".length()));
			} else if (stepExpression.startsWith("TERMINATE_IF")) {
				PagingExpressionEvaluator.EvaluationResult result = evaluator
						.evaluate(stepExpression.substring("TERMINATE_IF".length()));
				// Only a result exactly equal to Boolean.TRUE ends paging; null or any other value
				// leaves the flag false.
				endpoint.getPagingConfig().setTerminate(Boolean.TRUE.equals(result.getValue()));
			} else {
				updateValues(evaluator.evaluate(stepExpression));
			}
		}
	}

	private void updateValues(PagingExpressionEvaluator.EvaluationResult result) {
		// A result with no target variable changes nothing.
		String variableKey = result.getVariableKey();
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
			// Header values are passed on as text through String.valueOf.
			variableModifier.updateRequestHeaders(variableElements, String.valueOf(result.getValue()));
			break;
		default:
			// The map key is the trimmed name without '$': a target of "$offset" is stored as
			// "offset".
			endpoint.getPagingConfig().getVariableMap().put(variableKey.trim().replace("$", ""), result.getValue());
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
			// Uses the same key form as the store in updateValues, so "REMOVE $offset" removes the
			// entry stored for "$offset".
			endpoint.getPagingConfig().getVariableMap().remove(variableKey.trim().replace("$", ""));
			break;
		}
	}

	private static String[] splitVariableElements(String variableKey) {
		// "$request.page" gives [request, page]. Because '$' is removed before splitting, the
		// first segment matches the routing cases whether or not the name is prefixed.
		return variableKey.trim().replace("$", "").split("\\.");
	}
}
