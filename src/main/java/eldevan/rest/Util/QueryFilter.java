/*
 * Represents a filter as a binary tree: leaves hold a field, an operator and a value, and inner
 * nodes join two subtrees with "AND" or "OR". The instance and/or methods wrap the current filter
 * and the argument in a new inner node without changing either one. The static varargs versions
 * fold an array left to right through those methods. toString walks the tree recursively and wraps
 * each node in parentheses, and every constructor and public method reports to the tracing aspect
 * through join points built once at class load.
 */
package eldevan.rest.Util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Builds query filter expressions combined with "AND" and "OR".
 */
public class QueryFilter implements Cloneable {
    /**
     * Set only by the leaf constructor; inner nodes leave field and value null.
     */
    private String field;
    /**
     * Holds the comparison for a leaf, or "AND"/"OR" for an inner node.
     */
    private String operator;
    private String value;

    /**
     * toString treats any node whose left is non-null as an inner node.
     */
    private QueryFilter left = null;
    private QueryFilter right = null;
    private static transient TracingAspect tracingAspect;

    private static JoinPoint.StaticPart fieldConstructorPoint;
    private static JoinPoint.StaticPart filterConstructorPoint;
    private static JoinPoint.StaticPart andPoint;
    private static JoinPoint.StaticPart orPoint;
    private static JoinPoint.StaticPart andAllPoint;
    private static JoinPoint.StaticPart orAllPoint;
    private static JoinPoint.StaticPart staticInitPoint;

    static {
        // The join points must exist before the aspect and the logger use them, so this call comes
        // first.
        initJoinPoints();
        tracingAspect = TracingAspect
                .ajc$createAspectInstance("eldevan.rest.Util.QueryFilter");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
    }

    /**
     * Builds a leaf; args follows parameter order, so the trace shows field, operator and value in
     * that order.
     */
    public QueryFilter(String field, String operator, String value) {
        JoinPoint.StaticPart part = fieldConstructorPoint;
        Object[] args = new Object[3];
        args[0] = field;
        args[1] = operator;
        args[2] = value;
        JoinPoint makeJP = Factory.makeJP(part, this, this, args);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
            this.field = field;
            this.operator = operator;
            this.value = value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Stores the subtrees by reference, so one filter object can appear inside several combined
     * trees.
     */
    protected QueryFilter(QueryFilter left, String operator, QueryFilter right) {
        JoinPoint.StaticPart part = filterConstructorPoint;
        Object[] args = new Object[3];
        args[0] = left;
        args[1] = operator;
        args[2] = right;
        JoinPoint makeJP = Factory.makeJP(part, this, this, args);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
            this.left = left;
            this.operator = operator;
            this.right = right;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Performs a logical AND operation between the current QueryFilter and another QueryFilter.
     *
     * @param q The QueryFilter to be combined with the current one using the AND operator.
     * @return A new QueryFilter resulting from the logical AND operation.
     */
    public QueryFilter and(QueryFilter q) {
        JoinPoint makeJP = Factory.makeJP(andPoint, this, this, q);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            // Neither this nor q is changed; calling a.and(b) twice gives two distinct nodes that
            // share the same subtrees.
            QueryFilter queryFilter = new QueryFilter(this, "AND", q);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, queryFilter);
            return queryFilter;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Performs a logical OR operation between the current QueryFilter and another QueryFilter.
     *
     * @param q The QueryFilter to be combined with the current one using the OR operator.
     * @return A new QueryFilter resulting from the logical OR operation.
     */
    public QueryFilter or(QueryFilter q) {
        JoinPoint makeJP = Factory.makeJP(orPoint, this, this, q);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            QueryFilter ret = new QueryFilter(this, "OR", q);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, ret);
            return ret;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Returns a string representation of the QueryFilter.
     *
     * @return A string representation of the QueryFilter.
     */
    @Override
    public String toString() {
        if (left != null) {
            // Subtrees print through their own toString; for example, a leaf (x = 1) ANDed with (y
            // = 2) prints "((x = 1) AND (y = 2))".
            return String.format("(%s %s %s)", left, operator, right);
        } else {
            // A value containing a space is wrapped in double quotes, so New York becomes "New
            // York". That quoted form is what gets passed to Ref.isRef.
            String val = value.contains(" ") ? "\"" + value + "\"" : value;
            // When Ref reports the value as a reference, Ref.getRelativeRef's result replaces it
            // before formatting.
            if (Ref.isRef(val))
                val = Ref.getRelativeRef(val);

            // For example, field "age", operator "gt" and value "30" give "(age gt 30)".
            return String.format("(%s %s %s)", this.field, operator, val);
        }
    }

    /**
     * Combines multiple QueryFilters using the AND operator.
     *
     * @param queryFilters The QueryFilters to be combined using AND logic.
     * @return The combined QueryFilter resulting from the AND operation.
     */
    public static QueryFilter and(QueryFilter... queryFilters) {
        // The method is static, so null is passed for this and target. The array is cast to Object
        // so that it is recorded as one argument rather than spread into several.
        JoinPoint makeJP = Factory.makeJP(andAllPoint, (Object) null, (Object) null,
                (Object) queryFilters);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            // Starts as null so the first filter is taken as it is. An empty array returns null,
            // and a one-element array returns that same object.
            QueryFilter result = null;

            for (QueryFilter q : queryFilters) {
                // Folds from the left: and(a, b, c) yields a.and(b).and(c), printed as "((a AND b)
                // AND c)". Leading null elements are skipped while result is still null, but a
                // later null becomes a right subtree.
                result = result == null ? q : result.and(q);
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, result);
            return result;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Combines multiple QueryFilters using the OR operator.
     *
     * @param queryFilters The QueryFilters to be combined using OR logic.
     * @return The combined QueryFilter resulting from the OR operation.
     */
    public static QueryFilter or(QueryFilter... queryFilters) {
        JoinPoint makeJP = Factory.makeJP(orAllPoint, (Object) null, (Object) null, (Object) queryFilters);

        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(makeJP);
            QueryFilter result = null;

            for (QueryFilter q : queryFilters) {
                // Same fold as the static and, so or(a, b, c) gives "((a OR b) OR c)"; only the
                // joining word differs.
                result = result == null ? q : result.or(q);
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(makeJP, result);
            return result;
        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(makeJP, t);
            throw t;
        }
    }

    /**
     * Returns the aspect instance created in the static block; it is null until that block has
     * run.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    /**
     * Builds one static join point for each traced constructor and method and one for the class
     * initializer. Each pairs a join point kind with a signature described as strings, and the
     * traced members later pass it to Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("QueryFilter.java", QueryFilter.class);

        // The two constructors get separate join points so that traces can tell a leaf from an
        // inner node.
        fieldConstructorPoint = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                        "eldevan.rest.Util.QueryFilter",
                        "java.lang.String:java.lang.String:java.lang.String",
                        "field:operator:value", ""), 13);
        filterConstructorPoint = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("4",
                        "eldevan.rest.Util.QueryFilter",
                        "eldevan.rest.Util.QueryFilter:java.lang.String:eldevan.rest.Util.QueryFilter",
                        "left:operator:right", ""), 13);
        andPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "and",
                        "eldevan.rest.Util.QueryFilter",
                        "eldevan.rest.Util.QueryFilter", "q", "",
                        "eldevan.rest.Util.QueryFilter"), 50);
        orPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "or",
                        "eldevan.rest.Util.QueryFilter",
                        "eldevan.rest.Util.QueryFilter", "q", "",
                        "eldevan.rest.Util.QueryFilter"), 61);
        andAllPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("89", "and",
                        "eldevan.rest.Util.QueryFilter",
                        "[Lopenconnector.rest.Util.QueryFilter;",
                        "queryFilters", "",
                        "eldevan.rest.Util.QueryFilter"), 94);
        orAllPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("89", "or",
                        "eldevan.rest.Util.QueryFilter",
                        "[Lopenconnector.rest.Util.QueryFilter;",
                        "queryFilters", "",
                        "eldevan.rest.Util.QueryFilter"), 109);
        staticInitPoint = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                        "eldevan.rest.Util.QueryFilter"), 0);
    }
}
