/*
 * Stand-in of the target system (the partner SOAP service of the Force.com platform): the small
 * SOQL the connector sends, parsed and run against the records of PartnerServer.
 * SELECT paths FROM table [WHERE cond] [ORDER BY path [ASC|DESC]] [LIMIT n], where cond joins
 * comparisons (=, !=, <, >, <=, >=, LIKE) and IN/NOT IN (a value list or a sub-query) with
 * AND, OR, NOT and parentheses; a path follows relationships (Profile.UserLicense.Name).
 */
package standin.salesforce;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Soql {

    /** A query that cannot be read, or names a table or field that does not exist. */
    public static class QueryException extends RuntimeException {
        final String code;

        QueryException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed query. */
    public static class Query {
        String table;
        List<String> fields = new ArrayList<String>();
        Cond where;
        String orderBy;
        boolean descending;
        int limit = -1;
    }

    interface Cond {
        boolean test(Map<String, String> record);
    }

    private final PartnerServer db;
    private final List<String> tokens = new ArrayList<String>();
    private int pos;

    private Soql(PartnerServer db, String text) {
        this.db = db;
        tokenize(text);
    }

    /** Parses a query, checking its table and its fields. */
    public static Query parse(PartnerServer db, String text) {
        Soql parser = new Soql(db, text);
        Query query = parser.query();
        if (parser.pos < parser.tokens.size()) {
            throw malformed("unexpected token: '" + parser.tokens.get(parser.pos) + "'");
        }
        return query;
    }

    /** Runs a parsed query: the matching records of its table, ordered and limited. */
    public static List<Map<String, String>> run(PartnerServer db, Query query) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> record : db.table(query.table)) {
            if (query.where == null || query.where.test(record)) {
                result.add(record);
            }
        }
        if (query.orderBy != null) {
            // Values always sort as case-insensitive text, whatever the field type, so '10' comes
            // before '9'; Salesforce SOQL orders number fields by their value.
            Comparator<Map<String, String>> order = Comparator.comparing(
                    r -> db.value(query.table, r, query.orderBy), Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
            result.sort(query.descending ? order.reversed() : order);
        }
        if (query.limit >= 0 && result.size() > query.limit) {
            result = new ArrayList<Map<String, String>>(result.subList(0, query.limit));
        }
        return result;
    }

    static QueryException malformed(String message) {
        return new QueryException("MALFORMED_QUERY", message);
    }

    private void tokenize(String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder sb = new StringBuilder("'");
                i++;
                while (i < text.length() && text.charAt(i) != '\'') {
                    // A backslash here only keeps the character after it, so \n gives the letter
                    // n; SOQL reads \n in a string literal as a newline.
                    if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                        i++;
                    }
                    sb.append(text.charAt(i++));
                }
                if (i >= text.length()) {
                    throw malformed("unterminated string literal");
                }
                i++;
                tokens.add(sb.toString());
            } else if ("(),".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if ("=!<>".indexOf(c) >= 0) {
                int start = i++;
                if (i < text.length() && text.charAt(i) == '=') {
                    i++;
                }
                tokens.add(text.substring(start, i));
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))
                        && "(),'=!<>".indexOf(text.charAt(i)) < 0) {
                    i++;
                }
                tokens.add(text.substring(start, i));
            }
        }
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private boolean accept(String keyword) {
        if (peek().equalsIgnoreCase(keyword) && !peek().startsWith("'")) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String keyword) {
        if (!accept(keyword)) {
            throw malformed("expected " + keyword + " but found '" + peek() + "'");
        }
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw malformed("unexpected end of query");
        }
        return tokens.get(pos++);
    }

    private Query query() {
        Query query = new Query();
        expect("SELECT");
        do {
            query.fields.add(next());
        } while (accept(","));
        expect("FROM");
        query.table = db.tableName(next());
        for (String field : query.fields) {
            db.checkPath(query.table, field);
        }
        if (accept("WHERE")) {
            query.where = or(query.table);
        }
        // SOQL's NULLS FIRST and NULLS LAST options after ORDER BY are not read here, so a query
        // using them ends in an unexpected-token error.
        if (accept("ORDER")) {
            expect("BY");
            query.orderBy = next();
            db.checkPath(query.table, query.orderBy);
            query.descending = accept("DESC");
            if (!query.descending) {
                accept("ASC");
            }
        }
        if (accept("LIMIT")) {
            try {
                query.limit = Integer.parseInt(next());
            } catch (NumberFormatException e) {
                throw malformed("LIMIT needs a number");
            }
        }
        return query;
    }

    private Cond or(String table) {
        Cond left = and(table);
        while (accept("OR")) {
            Cond a = left;
            Cond b = and(table);
            left = r -> a.test(r) || b.test(r);
        }
        return left;
    }

    private Cond and(String table) {
        Cond left = unary(table);
        while (accept("AND")) {
            Cond a = left;
            Cond b = unary(table);
            left = r -> a.test(r) && b.test(r);
        }
        return left;
    }

    private Cond unary(String table) {
        if (accept("NOT")) {
            Cond inner = unary(table);
            return r -> !inner.test(r);
        }
        if (accept("(")) {
            Cond inner = or(table);
            expect(")");
            return inner;
        }
        String path = next();
        db.checkPath(table, path);
        boolean negate = accept("NOT");
        if (accept("IN")) {
            expect("(");
            Set<String> values = new HashSet<String>();
            if (peek().equalsIgnoreCase("SELECT")) {
                Query sub = query();
                // Any single field is accepted here, while SOQL requires a semi-join sub-query to
                // select an ID or reference field.
                if (sub.fields.size() != 1) {
                    throw malformed("a sub-query selects one field");
                }
                for (Map<String, String> record : run(db, sub)) {
                    String value = db.value(sub.table, record, sub.fields.get(0));
                    if (value != null) {
                        values.add(value.toLowerCase());
                    }
                }
            } else {
                do {
                    String value = literal(next());
                    if (value != null) {
                        values.add(value.toLowerCase());
                    }
                } while (accept(","));
            }
            expect(")");
            return r -> {
                String value = db.value(table, r, path);
                return (value != null && values.contains(value.toLowerCase())) != negate;
            };
        }
        if (negate) {
            throw malformed("NOT must be followed by IN");
        }
        String op = next();
        String literal = literal(next());
        switch (op.toUpperCase()) {
            case "=":
                return r -> equal(db.value(table, r, path), literal);
            case "!=":
            case "<>":
                return r -> !equal(db.value(table, r, path), literal);
            case "<":
            case ">":
            case "<=":
            case ">=":
                return r -> compare(db.value(table, r, path), literal, op);
            case "LIKE":
                // An escaped \% or \_ has already lost its backslash in tokenize, so it still acts
                // as a wildcard here; in SOQL, \% and \_ match a plain percent sign and
                // underscore.
                String regex = "(?i)" + java.util.regex.Pattern.quote(literal).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return r -> {
                    String value = db.value(table, r, path);
                    return value != null && value.matches(regex);
                };
            default:
                throw malformed("unknown operator '" + op + "'");
        }
    }

    /** A literal's value: the text of a string, null for null, else the word itself. */
    private static String literal(String token) {
        if (token.startsWith("'")) {
            return token.substring(1);
        }
        if (token.equalsIgnoreCase("null")) {
            return null;
        }
        if (token.equals("(") || token.equals(")") || token.equals(",")) {
            throw malformed("expected a value but found '" + token + "'");
        }
        return token;
    }

    private static boolean equal(String value, String literal) {
        return value == null ? literal == null : literal != null && value.equalsIgnoreCase(literal);
    }

    private static boolean compare(String value, String literal, String op) {
        if (value == null || literal == null) {
            return false;
        }
        int c;
        try {
            c = Double.compare(Double.parseDouble(value), Double.parseDouble(literal));
        } catch (NumberFormatException e) {
            c = value.compareToIgnoreCase(literal);
        }
        return op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
    }
}
