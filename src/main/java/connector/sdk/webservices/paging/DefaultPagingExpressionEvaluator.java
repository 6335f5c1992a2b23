package connector.sdk.webservices.paging;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Default implementation of {@link PagingExpressionEvaluator}.
 * This evaluator uses operator parsing and precedence logic to evaluate the expression.
 * In addition it also supports parenthesis.
 *
 */
public class DefaultPagingExpressionEvaluator extends PagingExpressionEvaluator {

	// operators
	private static final char OPERATOR_EQUAL = '=';
	private static final char OPERATOR_PLUS = '+';
	private static final char OPERATOR_MINUS = '-';
	private static final char OPERATOR_MULTIPLY = '*';
	private static final char OPERATOR_DIVIDE = '/';
	private static final char OPERATOR_BRACKET_OPEN = '(';
	private static final char OPERATOR_BRACKET_CLOSE = ')';
	private static final char OPERATOR_AND = '&';
	private static final char OPERATOR_OR = '|';
	private static final char BLANK = ' ';

	// Precedence among operators
	enum OperatorPrecedence {
		// 1 - assignment
		ASSIGNMENT("=", 1),
		// 3 - logical or
		LOGICAL_OR("||", 3),
		// 4 - logical and
		LOGICAL_AND("&&", 4),
		// 8 relation equal, not equal
		EQUALS("==", 8), NOT_EQUALS("!=", 8),
		// 9 relational comprison
		GREATER_THAN(">", 9), GREATER_THAN_EQUAL(">=", 9), LESS_THAN("<", 9), LESS_THAN_EQUAL("<=", 9),
		// 11 Addition Subtraction operators
		PLUS("+", 11), MINUS("-", 11),
		// 12 multiplication division
		MULTIPLY("*", 12), DIVIDE("/", 12),
		// 16 parentheses
		BRACKET_OPEN("(", 16), BRACKET_CLOSE("(", 16);
		String operatorString;
		int precedenceLevel;

		private static final Map<String, Integer> operatorToPrcedenceLevelMappings = new HashMap<String, Integer>();

		// Store in map for quick reference
		static {
			for (OperatorPrecedence oprPrecedence : OperatorPrecedence.values()) {
				operatorToPrcedenceLevelMappings.put(oprPrecedence.operatorString, oprPrecedence.precedenceLevel);
			}
		}

		OperatorPrecedence(String operatorString, int precedenceLevel) {
			this.operatorString = operatorString;
			this.precedenceLevel = precedenceLevel;
		}

		public static int getPrecedence(String operatorString) {
			return operatorToPrcedenceLevelMappings.get(operatorString);
		}
	}

	public DefaultPagingExpressionEvaluator(VariableResolver variableResolver) {
		this.variableResolver = variableResolver;
	}

	private VariableResolver variableResolver;

	public VariableResolver getVariableResolver() {
		return variableResolver;
	}

	/**
	 * Evaluates expressions using tokenizing algorithm. Uses stack for handling
	 * operator precedence.
	 */
	@Override
	public EvaluationResult evaluate(String expression) {
		// The expression is scanned one character at a time; multi-character tokens advance i
		// inside their branch, so each branch must leave i on its last consumed character because
		// the loop increments it again.
		char[] tokens = expression.toCharArray();
		Stack<Object> variables = new Stack<Object>();
		Stack<String> operators = new Stack<String>();
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i] == BLANK) {
				// spaces in expression can be ignored.
				continue;
			}
			// $, +, -, *, /, ( e),&, |, < >,
			// Check for variables
			if (tokens[i] == '$') {
				StringBuilder sbuf = new StringBuilder();
				// Variable name is enclosed in '$' signs
				sbuf.append(tokens[i++]);
				// An unterminated variable such as "$page" runs to the end of the expression and
				// is pushed without a closing '$', so resolve will not treat it as a variable.
				while (i < tokens.length && tokens[i] != '$') {
					sbuf.append(tokens[i++]);
				}
				if (i < tokens.length && tokens[i] == '$') {
					sbuf.append(tokens[i]);
				}
				variables.push(sbuf.toString());
			} else if (tokens[i] >= '0' && tokens[i] <= '9') {
				StringBuilder sbuf = new StringBuilder();
				// There may be more than one digits in number
				while (i < tokens.length && tokens[i] >= '0' && tokens[i] <= '9') {
					sbuf.append(tokens[i++]);
				}
				//Rollback index at end while condition fails
				i--;
				// A digit run longer than int range makes parseInt throw NumberFormatException out
				// of evaluate.
				variables.push(Integer.parseInt(sbuf.toString()));
			} else if (OPERATOR_BRACKET_OPEN == tokens[i]) {
				operators.push(String.valueOf(tokens[i]));
			} else if (OPERATOR_BRACKET_CLOSE == tokens[i]) {
				// Reduces everything back to the matching '('; an unmatched ')' empties the stack
				// and peek throws EmptyStackException.
				while (!(OPERATOR_BRACKET_OPEN + "").equals(operators.peek())) {
					// Java evaluates arguments left to right, so the first pop is the right-hand
					// operand and is passed as operand2.
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}
				operators.pop();
			} else if (tokens[i] == OPERATOR_PLUS || tokens[i] == OPERATOR_MINUS || tokens[i] == OPERATOR_MULTIPLY
					|| tokens[i] == OPERATOR_DIVIDE) {
				// Reduces pending operators of equal or higher level first, so "2-1+3" groups left
				// to right as (2-1)+3 = 4.
				while (!operators.empty() && hasPrecedence(String.valueOf(tokens[i]), operators.peek())) {
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}
				operators.push(String.valueOf(tokens[i]));
			} else if (">".equals(String.valueOf(tokens[i])) || "<".equals(String.valueOf(tokens[i]))
					|| "=".equals(String.valueOf(tokens[i])) || "!".equals(String.valueOf(tokens[i]))) {
				StringBuilder conditionBuffer = new StringBuilder();
				conditionBuffer.append(tokens[i]);
				// If next char is equals, also append to current opeartor
				char nextChar = tokens[i + 1];
				if (nextChar != BLANK && nextChar == OPERATOR_EQUAL) {
					conditionBuffer.append(nextChar);
					i++;
				}
				// Comparison operators first reduce pending operators of equal or higher level, as
				// arithmetic operators do.
				while (!operators.empty() && hasPrecedence(conditionBuffer.toString(), operators.peek())) {
					variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
				}
				operators.push(conditionBuffer.toString());
			} else if (OPERATOR_AND == tokens[i] || OPERATOR_OR == tokens[i]) {
				StringBuilder conditionBuffer = new StringBuilder();
				// A single '&' or '|' is pushed as is and matches no case in applyOperator, which
				// then yields null.
				conditionBuffer.append(tokens[i++]);
				char nextChar = tokens[i];
				if (nextChar != BLANK) {
					if ((tokens[i - 1] == OPERATOR_AND && nextChar == OPERATOR_AND)
							|| (tokens[i - 1] == OPERATOR_OR && nextChar == OPERATOR_OR)) {
						conditionBuffer.append(nextChar);
						while (!operators.empty() && hasPrecedence(conditionBuffer.toString(), operators.peek())) {
							variables.push(applyOperator(operators.pop(), variables.pop(), variables.pop()));
						}
					}
				}
				operators.push(conditionBuffer.toString());
			} else {
				// Any other character starts a bare or double-quoted word; quotes let a word hold
				// blanks, e.g. "a b" gives the word a b.
				boolean quotedText = false;
				// There may be more than one words in string
				StringBuilder sbuf = new StringBuilder();
				while (i < tokens.length && (quotedText || tokens[i] != BLANK)) {
					if (tokens[i] == '"') {
						if (quotedText) {
							break;
						}
						i++;
						quotedText = true;
						continue;
					}
					if (tokens[i] == OPERATOR_BRACKET_CLOSE) {
						// Steps back so the outer loop sees the ')' again and closes the bracket
						// group.
						i--;
						break;
					}
					sbuf.append(tokens[i++]);
				}
				variables.push(sbuf.toString());
			}
		}
		EvaluationResult result = null;
		// Remaining operators are applied from the top of the stack, so "$a$ = 1 + 2" adds first
		// and then assigns 3.
		while (!operators.empty()) {
			Object operand2 = variables.pop();
			Object operand1 = variables.pop();
			// An assignment does not push a value; it records the left operand text as the target
			// name and the resolved right side as the value.
			if ((OPERATOR_EQUAL + "").equals(operators.peek())) {
				operators.pop();
				result = new EvaluationResult(operand1.toString(), variableResolver.resolve(operand2));
			} else {
				variables.push(applyOperator(operators.pop(), operand2, operand1));
			}
		}
		//If result of evaluation is null, pop object from variable stack and resolve it.
		return null == result
				? new EvaluationResult(null, variableResolver.resolve(variables.pop()))
				: result;
	}

	@Override
	protected boolean hasPrecedence(String operator1, String operator2) {
		// An open bracket on the stack blocks reduction so operators inside a group are not
		// combined with those outside it.
		if ("(".equals(operator2) || ")".equals(operator2)) {
			return false;
		}
		// This is crude precedence check between two operators
		return OperatorPrecedence.getPrecedence(operator2) >= OperatorPrecedence.getPrecedence(operator1);
	}

	@Override
	public Object applyOperator(final String operator, Object operand2, Object operand1) {
		// If both operands are null, we interpret them to equal and return TRUE.
		if (null == operand1 && null == operand2
				&& (">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator)
						|| "&&".equals(operator) || "||".equals(operator) || "==".equals(operator)
						|| "!=".equals(operator))) {
			return Boolean.TRUE;
		}
		Object resolvedOperand1 = operand1;
		Object resolvedOperand2 = operand2;
		if (null != operand1 && operand1 instanceof String) {

			String opr1String = operand1.toString().trim();
			if (opr1String.isEmpty() || opr1String.equalsIgnoreCase("NULL")) {
				resolvedOperand1 = null;
			} else {
				resolvedOperand1 = variableResolver.resolve(opr1String);
			}
		}
		if (null != operand2 && operand2 instanceof String) {
			String opr2String = operand2.toString().trim();
			if (opr2String.isEmpty() || opr2String.equalsIgnoreCase("NULL")) {
				resolvedOperand2 = null;
			} else {
				resolvedOperand2 = variableResolver.resolve(opr2String);
			}
		}
		// If any operand is null, second value will be taken into consideration.
		if (null == resolvedOperand1) {
			// A missing operand beside a number becomes 0, so "$count$ + 5" with an unresolved
			// count gives 5.
			resolvedOperand1 = resolvedOperand2 instanceof Integer ? Integer.valueOf(0) : null;
		}
		if (null == resolvedOperand2) {
			resolvedOperand2 = resolvedOperand1 instanceof Integer ? Integer.valueOf(0) : null;
		}
		// If one of the operand is null & second one is not, return FALSE for the ordering
		// operators, && and ==
		if ((null == resolvedOperand1 && null != resolvedOperand2)
				|| (null != resolvedOperand1 && null == resolvedOperand2)) {
			if (">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator)
					|| "&&".equals(operator) || "==".equals(operator)) {
				return Boolean.FALSE;
			}
		}
		// Text that parses as an integer is converted so numeric comparisons work on values read
		// from strings.
		if (PagingConstants.NUMERIC_OP_LIST.contains(operator)) {
			if (resolvedOperand1 instanceof String) {
				try {
					resolvedOperand1 = Integer.parseInt((String) resolvedOperand1);
				} catch (NumberFormatException e) {
					// Safe to ignore, if we fail to interpret string to integer, continue with
					// string values.

				}
			}

			if (resolvedOperand2 instanceof String) {
				try {
					resolvedOperand2 = Integer.parseInt((String) resolvedOperand2);
				} catch (NumberFormatException e) {
					// Safe to ignore, if we fail to interpret string to integer, continue with
					// string values.
				}
			}
		}
		switch (operator) {
		case "+":
			// In case either operand is String, convert both to string & concat
			return (resolvedOperand2 instanceof String || resolvedOperand1 instanceof String)
					? new StringBuilder().append(resolvedOperand1).append(resolvedOperand2).toString()
					: Integer.valueOf((Integer) resolvedOperand1 + (Integer) resolvedOperand2);
		case "-":
			// Non-integer operands to arithmetic or ordering operators throw ClassCastException;
			// "+" alone falls back to string concatenation.
			return ((Integer) resolvedOperand1) - ((Integer) resolvedOperand2);
		case "*":
			return ((Integer) resolvedOperand1) * ((Integer) resolvedOperand2);
		case "/":
			// A zero divisor is reported as UnsupportedOperationException instead of
			// ArithmeticException.
			if (((Integer) resolvedOperand2) == 0) {
				throw new UnsupportedOperationException("Cannot divide by zero");
			}
			return ((Integer) resolvedOperand1) / ((Integer) resolvedOperand2);
		case ">":
			return ((Integer) resolvedOperand1) > ((Integer) resolvedOperand2);
		case ">=":
			return ((Integer) resolvedOperand1) >= ((Integer) resolvedOperand2);
		case "<":
			return ((Integer) resolvedOperand1) < ((Integer) resolvedOperand2);
		case "<=":
			return ((Integer) resolvedOperand1) <= ((Integer) resolvedOperand2);
		case "&&":
			return covertOperandToBoolean(resolvedOperand1) && covertOperandToBoolean(resolvedOperand2);
		case "||":
			return covertOperandToBoolean(resolvedOperand1) || covertOperandToBoolean(resolvedOperand2);
		case "==":
			return compareForEquals(resolvedOperand1, resolvedOperand2);
		case "!=":
			// Flip the output of equals
			return !compareForEquals(resolvedOperand1, resolvedOperand2);
		default:
			return null;
		}
	}

	/**
	 * A non-Boolean, non-String operand throws ClassCastException; any string other than "true" in
	 * any case is false.
	 */
	private static Boolean covertOperandToBoolean(Object resolvedOperand) {
		return (resolvedOperand instanceof Boolean) ? (Boolean) resolvedOperand
				: Boolean.valueOf((String) resolvedOperand);
	}

	private Boolean compareForEquals(Object resolvedOperand1, Object resolvedOperand2) {
		// If both operands are null, we interpret them to equal and return TRUE.
		if (null == resolvedOperand1 && null == resolvedOperand2) {
			return true;
		}
		if (null == resolvedOperand1) {
			// A single null operand is compared as an empty string, so null equals "" but not any
			// other value.
			resolvedOperand1 = "";
		}
		if (null == resolvedOperand2) {
			resolvedOperand2 = "";
		}
		// In case operand is String & contains TRUE or FALSE, convert it to boolean
		// & do comparison.
		if (resolvedOperand1 instanceof String) {
			resolvedOperand1 = resolvedOperand1.toString().trim();
			// "true" or "false" in any case becomes a Boolean so it matches a Boolean result from
			// another expression.
			resolvedOperand1 = ((!"TRUE".equalsIgnoreCase((String) resolvedOperand1)
					&& !"FALSE".equalsIgnoreCase((String) resolvedOperand1)) ? resolvedOperand1
							: Boolean.valueOf(Boolean.parseBoolean(resolvedOperand1.toString())));
		}
		if (resolvedOperand2 instanceof String) {
			resolvedOperand2 = resolvedOperand2.toString().trim();
			resolvedOperand2 = (!"TRUE".equalsIgnoreCase((String) resolvedOperand2)
					&& !"FALSE".equalsIgnoreCase((String) resolvedOperand2) ? resolvedOperand2 : Boolean.valueOf(Boolean.parseBoolean(resolvedOperand2.toString())));
		}
		return resolvedOperand1.equals(resolvedOperand2);
	}
}
