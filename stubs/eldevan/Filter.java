/*
 * Stand-in for the open-connector eldevan.Filter: a condition the host passes to iterate, either
 * one property compared with a value, or a conjunction of filters.
 */
package eldevan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Filter {

    public enum Operator { EQ, NE, LT, GT, LE, GE, STARTS_WITH, CONTAINS, IN, ISNULL, NOTNULL }

    public enum Conjunct { AND, OR }

    private String property;
    private Operator op;
    private Object value;
    private Conjunct conjunct;
    private List<Filter> filters;

    public Filter() {
    }

    public Filter(String property, Operator op, Object value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    public Filter(Conjunct conjunct, List<Filter> filters) {
        this.conjunct = conjunct;
        this.filters = filters;
    }

    public String getProperty() { return property; }
    public void setProperty(String property) { this.property = property; }
    public Operator getOp() { return op; }
    public void setOp(Operator op) { this.op = op; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Conjunct getConjunct() { return conjunct; }
    public void setConjunct(Conjunct conjunct) { this.conjunct = conjunct; }
    public List<Filter> getFilters() { return filters; }
    public void setFilters(List<Filter> filters) { this.filters = filters; }

    public void add(Filter filter) {
        if (filters == null)
            filters = new ArrayList<Filter>();
        filters.add(filter);
    }

    /** True when the object's attributes satisfy this filter. */
    public boolean matches(Map<String, Object> object) {
        if (filters != null) {
            boolean and = conjunct != Conjunct.OR;
            for (Filter f : filters)
                if (f.matches(object) != and)
                    return !and;
            return and;
        }
        Object actual = object == null ? null : object.get(property);
        if (actual instanceof Collection) {
            for (Object one : (Collection<?>) actual)
                if (matchesOne(one))
                    return true;
            return op == Operator.ISNULL && ((Collection<?>) actual).isEmpty();
        }
        return matchesOne(actual);
    }

    private boolean matchesOne(Object actual) {
        String a = actual == null ? null : actual.toString();
        String v = value == null ? null : value.toString();
        switch (op) {
        case ISNULL: return a == null;
        case NOTNULL: return a != null;
        case EQ: return a != null && a.equals(v);
        case NE: return a == null || !a.equals(v);
        case STARTS_WITH: return a != null && v != null && a.startsWith(v);
        case CONTAINS: return a != null && v != null && a.contains(v);
        case IN: return value instanceof Collection && ((Collection<?>) value).contains(actual);
        default:
            if (a == null || v == null)
                return false;
            int c = a.compareTo(v);
            return op == Operator.LT ? c < 0 : op == Operator.GT ? c > 0 : op == Operator.LE ? c <= 0 : c >= 0;
        }
    }

    @Override
    public String toString() {
        if (filters != null)
            return conjunct + filters.toString();
        return property + " " + op + " " + value;
    }
}
