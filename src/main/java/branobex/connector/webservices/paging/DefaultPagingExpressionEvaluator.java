package branobex.connector.webservices.paging;

/**
 * The SDK's paging expression evaluator, resolving its variables through a
 * resolver of this package.
 */
public class DefaultPagingExpressionEvaluator extends connector.sdk.webservices.paging.DefaultPagingExpressionEvaluator {

	public DefaultPagingExpressionEvaluator(final VariableResolver variableResolver) {
		// The SDK resolver gets no pagination info; every lookup goes to the given resolver of
		// this package.
		super(new connector.sdk.webservices.paging.VariableResolver(null) {
			@Override
			protected Object resolveInternal(String variable) {
				return variableResolver.resolveInternal(variable);
			}
		});
	}
}
