// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): a parsed qualification.
// Understands the plain forms: ('id' = "text"), ('id' = 12), ('id' LIKE "a%"), !=, <, >, joined by AND / OR / NOT.
package com.bmc.arsys.api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class QualifierInfo {
    private final List<String> tokens;
    private int pos;

    QualifierInfo(String qualification) throws ARException {
        tokens = tokenize(qualification);
        pos = 0;
        Entry probe = new Entry();
        matches(probe);
    }

    private static List<String> tokenize(String s) throws ARException {
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'' || c == '"') {
                int j = s.indexOf(c, i + 1);
                if (j < 0) {
                    throw new ARException(1587, "Unterminated quoted value in qualification: " + s);
                }
                out.add(s.substring(i, j + 1));
                i = j + 1;
            } else if (c == '(' || c == ')') {
                out.add(String.valueOf(c));
                i++;
            } else if ("=!<>".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && s.charAt(j) == '=') {
                    j++;
                }
                out.add(s.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()=!<>'\"".indexOf(s.charAt(j)) < 0) {
                    j++;
                }
                out.add(s.substring(i, j));
                i = j;
            }
        }
        return out;
    }

    /** Tells whether the entry meets the qualification. */
    synchronized boolean matches(Entry entry) throws ARException {
        pos = 0;
        if (tokens.isEmpty()) {
            return true;
        }
        boolean result = or(entry);
        if (pos != tokens.size()) {
            throw new ARException(1587, "Unexpected token in qualification: " + tokens.get(pos));
        }
        return result;
    }

    private String next() throws ARException {
        if (pos >= tokens.size()) {
            throw new ARException(1587, "Incomplete qualification");
        }
        return tokens.get(pos++);
    }

    private boolean peek(String word) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word);
    }

    private boolean or(Entry e) throws ARException {
        boolean r = and(e);
        while (peek("or")) {
            pos++;
            boolean o = and(e);
            r = r || o;
        }
        return r;
    }

    private boolean and(Entry e) throws ARException {
        boolean r = not(e);
        while (peek("and")) {
            pos++;
            boolean o = not(e);
            r = r && o;
        }
        return r;
    }

    private boolean not(Entry e) throws ARException {
        if (peek("not")) {
            pos++;
            return !not(e);
        }
        if (peek("(")) {
            pos++;
            boolean r = or(e);
            if (!")".equals(next())) {
                throw new ARException(1587, "Missing ) in qualification");
            }
            return r;
        }
        String left = operand(e, next());
        String op = next();
        String right = operand(e, next());
        if (op.equalsIgnoreCase("like")) {
            if (left == null || right == null) {
                return false;
            }
            // This stub turns only % and _ into wildcards; AR System's LIKE also treats bracketed
            // sets such as [abc] and [^abc] as wildcards, which here match literally.
            String regex = Pattern.quote(right).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return Pattern.compile(regex, Pattern.DOTALL).matcher(left).matches();
        }
        int cmp = compare(left, right);
        switch (op) {
        case "=": return cmp == 0;
        case "!=": return cmp != 0;
        case "<": return cmp < 0;
        case "<=": return cmp <= 0;
        case ">": return cmp > 0;
        case ">=": return cmp >= 0;
        default: throw new ARException(1587, "Unknown operator in qualification: " + op);
        }
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        try {
            return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
        } catch (NumberFormatException ex) {
            return a.compareTo(b);
        }
    }

    /** 'id' names a field of the entry; "text" and bare words are literal values; $NULL$ is no value. */
    private static String operand(Entry e, String tok) throws ARException {
        if (tok.startsWith("'")) {
            // Only a numeric field id resolves in this stub. A quoted field name, which AR System
            // qualifications also accept, ends in ARERR 314 here.
            String id = tok.substring(1, tok.length() - 1);
            try {
                Value v = e.get(Integer.valueOf(id));
                return v == null ? null : v.toString();
            } catch (NumberFormatException ex) {
                throw new ARException(314, "Field does not exist on current form: " + id);
            }
        }
        if (tok.startsWith("\"")) {
            return tok.substring(1, tok.length() - 1);
        }
        if (tok.equalsIgnoreCase("$NULL$")) {
            return null;
        }
        return tok;
    }
}
