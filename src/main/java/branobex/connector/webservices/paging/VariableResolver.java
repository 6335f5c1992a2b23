package branobex.connector.webservices.paging;

/**
 * Resolves the values of a paging step: a $variable$ is looked up by the
 * subclass against the response, the endpoint or the paging variables; the words
 * TRUE and FALSE become booleans; anything else stays as it is.
 */
public abstract class VariableResolver {

	private final PaginationInfo paginationInfo;

	public VariableResolver(PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return paginationInfo;
	}

	public final Object resolve(Object variable) {
		Object resolvedValue = variable;
		// Values that are not strings are returned unchanged.
		if (variable instanceof String) {
			String text = variable.toString().trim();
			// Only a whole value wrapped in $ is a variable, after trimming: " $response.next$ "
			// resolves, while "page $x$" stays text.
			if (!text.isEmpty() && text.startsWith("$") && text.endsWith("$")) {
				resolvedValue = resolveInternal(text);
			} else if (text.equals("TRUE") || text.equals("FALSE")) {
				resolvedValue = Boolean.parseBoolean(text);
			}
		}
		return resolvedValue;
	}

	protected abstract Object resolveInternal(String variable);
}
