/*
 * Stand-in for the host's branobex.object.Filter: a tree of conditions on attribute values
 * (leaves compare one property, composites join filters with and, or, not). compile() reads the
 * host's filter text (name == "value" && (age > 3 || !name.startsWith("x")) ...) and matches()
 * evaluates a filter against an attribute map.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import branobex.tools.GeneralException;

public abstract class Filter implements Cloneable {

    public enum LogicalOperation { EQ, NE, LT, GT, LE, GE, LIKE, IN, ISNULL, NOTNULL }

    public enum BooleanOperation { AND, OR, NOT }

    public enum MatchMode { ANYWHERE, START, END, EXACT }

    /** Visits each node of a filter tree. */
    public interface FilterVisitor {
        void visitAnd(CompositeFilter filter) throws GeneralException;
        void visitOr(CompositeFilter filter) throws GeneralException;
        void visitNot(CompositeFilter filter) throws GeneralException;
        void visitEQ(LeafFilter filter) throws GeneralException;
        void visitNE(LeafFilter filter) throws GeneralException;
        void visitLT(LeafFilter filter) throws GeneralException;
        void visitGT(LeafFilter filter) throws GeneralException;
        void visitLE(LeafFilter filter) throws GeneralException;
        void visitGE(LeafFilter filter) throws GeneralException;
        void visitLike(LeafFilter filter) throws GeneralException;
        void visitIn(LeafFilter filter) throws GeneralException;
        void visitIsNull(LeafFilter filter) throws GeneralException;
        void visitNotNull(LeafFilter filter) throws GeneralException;
    }

    public abstract void accept(FilterVisitor visitor) throws GeneralException;

    /** True when the attribute map satisfies this filter. */
    public abstract boolean matches(Map<String, Object> values);

    public abstract String getExpression();

    @Override
    public String toString() {
        return getExpression();
    }

    public static Filter clone(Filter filter) {
        return (filter == null) ? null : compile(filter.getExpression());
    }

    public static class LeafFilter extends Filter {
        private LogicalOperation operation;
        private String property;
        private Object value;
        private MatchMode matchMode;
        private boolean ignoreCase;

        public LeafFilter(LogicalOperation operation, String property, Object value) {
            this.operation = operation;
            this.property = property;
            this.value = value;
        }

        public LeafFilter(LogicalOperation operation, String property, Object value, MatchMode mode) {
            this(operation, property, value);
            this.matchMode = mode;
        }

        public LogicalOperation getOperation() { return operation; }
        public String getProperty() { return property; }
        public void setProperty(String property) { this.property = property; }
        public Object getValue() { return value; }
        public MatchMode getMatchMode() { return matchMode; }
        public boolean isIgnoreCase() { return ignoreCase; }
        public void setIgnoreCase(boolean ignoreCase) { this.ignoreCase = ignoreCase; }

        @Override
        public void accept(FilterVisitor v) throws GeneralException {
            switch (operation) {
            case EQ: v.visitEQ(this); break;
            case NE: v.visitNE(this); break;
            case LT: v.visitLT(this); break;
            case GT: v.visitGT(this); break;
            case LE: v.visitLE(this); break;
            case GE: v.visitGE(this); break;
            case LIKE: v.visitLike(this); break;
            case IN: v.visitIn(this); break;
            case ISNULL: v.visitIsNull(this); break;
            default: v.visitNotNull(this); break;
            }
        }

        @Override
        public boolean matches(Map<String, Object> values) {
            Object actual = values == null ? null : values.get(property);
            if (actual instanceof Collection) {
                if (operation == LogicalOperation.ISNULL)
                    return ((Collection<?>) actual).isEmpty();
                if (operation == LogicalOperation.NOTNULL)
                    return !((Collection<?>) actual).isEmpty();
                for (Object one : (Collection<?>) actual)
                    if (matchesOne(one))
                        return operation != LogicalOperation.NE;
                return operation == LogicalOperation.NE;
            }
            return matchesOne(actual);
        }

        private boolean matchesOne(Object actual) {
            switch (operation) {
            case ISNULL: return actual == null;
            case NOTNULL: return actual != null;
            case IN:
                if (value instanceof Collection)
                    for (Object v : (Collection<?>) value)
                        if (same(actual, v))
                            return true;
                return false;
            case EQ: return same(actual, value);
            case NE: return !same(actual, value);
            case LIKE: {
                if (actual == null || value == null)
                    return false;
                String a = ignoreCase ? actual.toString().toLowerCase() : actual.toString();
                String v = ignoreCase ? value.toString().toLowerCase() : value.toString();
                MatchMode mode = matchMode == null ? MatchMode.ANYWHERE : matchMode;
                switch (mode) {
                case START: return a.startsWith(v);
                case END: return a.endsWith(v);
                case EXACT: return a.equals(v);
                default: return a.contains(v);
                }
            }
            default: {
                if (actual == null || value == null)
                    return false;
                int c = compare(actual, value);
                switch (operation) {
                case LT: return c < 0;
                case GT: return c > 0;
                case LE: return c <= 0;
                default: return c >= 0;
                }
            }
            }
        }

        private boolean same(Object a, Object b) {
            if (a == null || b == null)
                return a == b;
            return ignoreCase ? a.toString().equalsIgnoreCase(b.toString())
                              : a.toString().equals(b.toString());
        }

        private static int compare(Object a, Object b) {
            try {
                return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
            } catch (NumberFormatException e) {
                return a.toString().compareTo(b.toString());
            }
        }

        @Override
        public String getExpression() {
            String v = (value instanceof String) ? "\"" + value + "\"" : String.valueOf(value);
            switch (operation) {
            case EQ: return property + " == " + v;
            case NE: return property + " != " + v;
            case LT: return property + " < " + v;
            case GT: return property + " > " + v;
            case LE: return property + " <= " + v;
            case GE: return property + " >= " + v;
            case ISNULL: return property + ".isNull()";
            case NOTNULL: return property + ".notNull()";
            case IN: {
                StringBuilder sb = new StringBuilder(property).append(".in({");
                int i = 0;
                for (Object o : (Collection<?>) value)
                    sb.append(i++ > 0 ? ", " : "").append('"').append(o).append('"');
                return sb.append("})").toString();
            }
            default: {
                MatchMode mode = matchMode == null ? MatchMode.ANYWHERE : matchMode;
                String fn = mode == MatchMode.START ? "startsWith" : mode == MatchMode.END ? "endsWith" : "contains";
                return property + "." + fn + "(" + v + ")";
            }
            }
        }
    }

    public static class CompositeFilter extends Filter {
        private BooleanOperation operation;
        private List<Filter> children = new ArrayList<Filter>();

        public CompositeFilter(BooleanOperation operation, List<Filter> children) {
            this.operation = operation;
            if (children != null)
                this.children.addAll(children);
        }

        public BooleanOperation getOperation() { return operation; }
        public List<Filter> getChildren() { return children; }

        public void add(Filter child) {
            children.add(child);
        }

        @Override
        public void accept(FilterVisitor v) throws GeneralException {
            if (operation == BooleanOperation.AND)
                v.visitAnd(this);
            else if (operation == BooleanOperation.OR)
                v.visitOr(this);
            else
                v.visitNot(this);
        }

        @Override
        public boolean matches(Map<String, Object> values) {
            switch (operation) {
            case AND:
                for (Filter f : children)
                    if (!f.matches(values))
                        return false;
                return true;
            case OR:
                for (Filter f : children)
                    if (f.matches(values))
                        return true;
                return false;
            default:
                return children.isEmpty() || !children.get(0).matches(values);
            }
        }

        @Override
        public String getExpression() {
            if (operation == BooleanOperation.NOT)
                return "!(" + (children.isEmpty() ? "" : children.get(0).getExpression()) + ")";
            StringBuilder sb = new StringBuilder("(");
            String join = operation == BooleanOperation.AND ? " && " : " || ";
            for (int i = 0; i < children.size(); i++)
                sb.append(i > 0 ? join : "").append(children.get(i).getExpression());
            return sb.append(")").toString();
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Factories
    //////////////////////////////////////////////////////////////////////

    public static Filter eq(String property, Object value) { return new LeafFilter(LogicalOperation.EQ, property, value); }
    public static Filter ne(String property, Object value) { return new LeafFilter(LogicalOperation.NE, property, value); }
    public static Filter lt(String property, Object value) { return new LeafFilter(LogicalOperation.LT, property, value); }
    public static Filter gt(String property, Object value) { return new LeafFilter(LogicalOperation.GT, property, value); }
    public static Filter le(String property, Object value) { return new LeafFilter(LogicalOperation.LE, property, value); }
    public static Filter ge(String property, Object value) { return new LeafFilter(LogicalOperation.GE, property, value); }
    public static Filter like(String property, Object value, MatchMode mode) { return new LeafFilter(LogicalOperation.LIKE, property, value, mode); }
    public static Filter in(String property, Collection<?> values) { return new LeafFilter(LogicalOperation.IN, property, new ArrayList<Object>(values)); }
    public static Filter isnull(String property) { return new LeafFilter(LogicalOperation.ISNULL, property, null); }
    public static Filter notnull(String property) { return new LeafFilter(LogicalOperation.NOTNULL, property, null); }

    public static Filter and(Filter... filters) { return new CompositeFilter(BooleanOperation.AND, java.util.Arrays.asList(filters)); }
    public static Filter or(Filter... filters) { return new CompositeFilter(BooleanOperation.OR, java.util.Arrays.asList(filters)); }
    public static Filter not(Filter filter) { return new CompositeFilter(BooleanOperation.NOT, java.util.Arrays.asList(filter)); }

    //////////////////////////////////////////////////////////////////////
    // Compiler
    //////////////////////////////////////////////////////////////////////

    /** Parses filter text; a malformed text is an IllegalArgumentException. */
    public static Filter compile(String text) {
        if (text == null || text.trim().length() == 0)
            return null;
        Parser p = new Parser(text);
        Filter f = p.or();
        p.skip();
        if (p.pos < text.length())
            throw new IllegalArgumentException("Unexpected text in filter at " + p.pos + ": " + text);
        return f;
    }

    private static class Parser {
        final String s;
        int pos;

        Parser(String s) { this.s = s; }

        void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
                pos++;
        }

        boolean take(String token) {
            skip();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        void expect(String token) {
            if (!take(token))
                throw new IllegalArgumentException("Expected '" + token + "' at " + pos + " in filter: " + s);
        }

        Filter or() {
            Filter left = and();
            while (take("||"))
                left = new CompositeFilter(BooleanOperation.OR, java.util.Arrays.asList(left, and()));
            return left;
        }

        Filter and() {
            Filter left = unary();
            while (take("&&"))
                left = new CompositeFilter(BooleanOperation.AND, java.util.Arrays.asList(left, unary()));
            return left;
        }

        Filter unary() {
            if (take("!") ) {
                return not(unary());
            }
            if (take("(")) {
                Filter f = or();
                expect(")");
                return f;
            }
            return leaf();
        }

        Filter leaf() {
            skip();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.:$".indexOf(s.charAt(pos)) >= 0))
                pos++;
            String word = s.substring(start, pos);
            if (word.length() == 0)
                throw new IllegalArgumentException("Expected a property at " + pos + " in filter: " + s);
            int dot = word.lastIndexOf('.');
            skip();
            if (dot > 0 && pos < s.length() && s.charAt(pos) == '(') {
                String property = word.substring(0, dot);
                String fn = word.substring(dot + 1);
                expect("(");
                Filter f;
                if (fn.equals("isNull")) f = isnull(property);
                else if (fn.equals("notNull")) f = notnull(property);
                else if (fn.equals("in")) {
                    expect("{");
                    List<Object> values = new ArrayList<Object>();
                    do { values.add(value()); } while (take(","));
                    expect("}");
                    f = in(property, values);
                } else {
                    Object v = value();
                    MatchMode mode = fn.startsWith("startsWith") ? MatchMode.START
                        : fn.startsWith("endsWith") ? MatchMode.END : MatchMode.ANYWHERE;
                    f = like(property, v, mode);
                    if (fn.endsWith("IgnoreCase"))
                        ((LeafFilter) f).setIgnoreCase(true);
                }
                expect(")");
                return f;
            }
            String[] ops = {"==", "!=", "<=", ">=", "<", ">"};
            for (String op : ops) {
                if (take(op)) {
                    Object v = value();
                    switch (op) {
                    case "==": return eq(word, v);
                    case "!=": return ne(word, v);
                    case "<=": return le(word, v);
                    case ">=": return ge(word, v);
                    case "<": return lt(word, v);
                    default: return gt(word, v);
                    }
                }
            }
            throw new IllegalArgumentException("Expected an operator at " + pos + " in filter: " + s);
        }

        Object value() {
            skip();
            if (pos < s.length() && (s.charAt(pos) == '"' || s.charAt(pos) == '\'')) {
                char q = s.charAt(pos++);
                int end = s.indexOf(q, pos);
                if (end < 0)
                    throw new IllegalArgumentException("Unterminated string in filter: " + s);
                String v = s.substring(pos, end);
                pos = end + 1;
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "-.".indexOf(s.charAt(pos)) >= 0))
                pos++;
            String v = s.substring(start, pos);
            if (v.equals("true") || v.equals("false"))
                return Boolean.valueOf(v);
            if (v.equals("null"))
                return null;
            return v;
        }
    }
}
