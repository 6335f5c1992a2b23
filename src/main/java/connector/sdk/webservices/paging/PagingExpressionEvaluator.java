package connector.sdk.webservices.paging;

/**
 * Evaluates one paging step: an expression over variables ($name$), numbers,
 * words and operators, optionally assigning its value to a variable.
 */
public abstract class PagingExpressionEvaluator {

	/** The value of an expression and, for an assignment, the variable it goes to. */
	public static class EvaluationResult {

		/**
		 * Both fields are final, so a result never changes after it is built.
		 */
		private final String variableKey;
		private final Object value;

		public EvaluationResult(String variableKey, Object value) {
			this.variableKey = variableKey;
			this.value = value;
		}

		public String getVariableKey() {
			return variableKey;
		}

		public Object getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "EvaluationResult [variableKey=" + variableKey + ", value=" + value + "]";
		}
	}

	public abstract EvaluationResult evaluate(String expression);

	protected abstract boolean hasPrecedence(String operator1, String operator2);

	/**
	 * The operands come in reverse order: operand2 is passed before operand1.
	 */
	public abstract Object applyOperator(String operator, Object operand2, Object operand1);
}
