/*
 * Checks the paging expression evaluator, with variables served from a map that each test fills
 * before calling evaluate. JUnit builds a new instance for every test, so the map starts empty
 * each time.
 */
package connector.sdk.webservices.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The evaluator of paging steps: arithmetic, comparison, assignment and its errors. */
class DefaultPagingExpressionEvaluatorTest {

    /**
     * Keys are stored without the dollar signs that wrap variables in expressions.
     */
    private final Map<String, Object> variables = new HashMap<>();

    private final DefaultPagingExpressionEvaluator evaluator = new DefaultPagingExpressionEvaluator(
            new VariableResolver(null) {
                @Override
                protected Object resolveInternal(String variable) {
                    // Strips every $ from the name, so $offset$ looks up offset; an absent key
                    // gives null.
                    return variables.get(variable.replace("$", ""));
                }
            });

    @Test
    void evaluatesArithmeticLeftToRightWithPrecedence() {
        // 2 - 1 + 3 gives 4 only when evaluated left to right; right to left would give -2.
        assertEquals(4, evaluator.evaluate("2 - 1 + 3").getValue());
        // 14 rather than 20 shows that * binds tighter than +; the brackets on the next line
        // override it.
        assertEquals(14, evaluator.evaluate("2 + 3 * 4").getValue());
        assertEquals(20, evaluator.evaluate("(2 + 3) * 4").getValue());
    }

    @Test
    void assignsToTheVariableOnTheLeft() {
        variables.put("offset", 50);
        variables.put("limit", 25);
        // The result carries the target's key, dollar signs included, separately from the value 50
        // + 25 = 75.
        PagingExpressionEvaluator.EvaluationResult result = evaluator.evaluate("$offset$ = $offset$ + $limit$");
        assertEquals("$offset$", result.getVariableKey());
        assertEquals(75, result.getValue());
    }

    @Test
    void comparesValuesReadAsText() {
        variables.put("more", "false");
        variables.put("count", "3");
        // The text values "false" and "3" compare with the literal FALSE and the number 5.
        assertEquals(Boolean.TRUE, evaluator.evaluate("$more$ == FALSE").getValue());
        assertEquals(Boolean.TRUE, evaluator.evaluate("$count$ < 5").getValue());
        // an unset variable next to a number counts as 0
        assertEquals(5, evaluator.evaluate("$missing$ + 5").getValue());
        // A string plus a number concatenates.
        assertEquals("page2", evaluator.evaluate("\"page\" + 2").getValue());
    }

    @Test
    void comparesAfterTheArithmeticAndTellsASetValueFromNull() {
        variables.put("offset", 2);
        variables.put("next", "abc");
        // 2 + 2 is worked out before == compares it with 4.
        assertEquals(Boolean.TRUE, evaluator.evaluate("$offset$ + 2 == 4").getValue());
        assertEquals(Boolean.TRUE, evaluator.evaluate("$offset$ < 3 && $offset$ > 1").getValue());
        // abc is set, so != NULL is true.
        assertEquals(Boolean.TRUE, evaluator.evaluate("$next$ != NULL").getValue());
        assertEquals("next page2", evaluator.evaluate("(\"next page\" + 2)").getValue());
    }

    @Test
    void divisionByZeroIsRejected() {
        // Dividing by zero throws UnsupportedOperationException rather than giving a value.
        assertThrows(UnsupportedOperationException.class, () -> evaluator.evaluate("4 / 0"));
    }
}
