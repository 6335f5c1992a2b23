package branobex.connector;

import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import branobex.tools.TracingAspect;

/**
 * Connector class; each of its methods reports entry, exit and throws to the shared tracing aspect
 * through the join point descriptors declared below.
 */
public class JDBCConnector extends AbstractConnector {

    /**
     * Shared tracing aspect instance returned by the localAspectOf accessor; the tracing calls go
     * through it.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static StaticPart ajc$tjp_0;
    private static StaticPart ajc$tjp_1;
    private static StaticPart ajc$tjp_2;
    private static StaticPart ajc$tjp_3;
    private static StaticPart ajc$tjp_4;
    private static StaticPart ajc$tjp_5;
    private static StaticPart ajc$tjp_6;
    private static StaticPart ajc$tjp_7;
    private static StaticPart ajc$tjp_8;
    private static StaticPart ajc$tjp_9;
    private static StaticPart ajc$tjp_10;
    private static StaticPart ajc$tjp_11;

    // /////////////////////////////////////////////////////////////////////
    //
    //
    //
    // INNER HEPLER CLASSES
    //
    //
    // /////////////////////////////////////////////////////////////////////

    /**
     * Inner class to help manage and modify statements. Lots
     * of string manipulations
     */
    static class ParsedSQLStatement {

        /** The original SQL text. **/
        private String originalSQL;

        /** The original SQL text in lower case. **/
        private String lowerCaseSQL;

        /** The parsed select columns. **/
        private List<Column> selectedColumns;

        /**
         * Tracing state for the nested class, kept apart from the outer class's descriptors. Each
         * ajc$tjp_N descriptor is built once in ajc$preClinit.
         */
        private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        private static StaticPart ajc$tjp_0;
        private static StaticPart ajc$tjp_1;
        private static StaticPart ajc$tjp_2;
        private static StaticPart ajc$tjp_3;
        private static StaticPart ajc$tjp_4;
        private static StaticPart ajc$tjp_5;
        private static StaticPart ajc$tjp_6;
        private static StaticPart ajc$tjp_7;
        private static StaticPart ajc$tjp_8;
        private static StaticPart ajc$tjp_9;
        private static StaticPart ajc$tjp_10;
        private static StaticPart ajc$tjp_11;

        /**
         * Check whether the token directly before the given index is a
         * 'count(' call.
         *
         * @param distinctIdx
         *            The index of the DISTINCT keyword.
         * @return True if the keyword is preceded by 'count', false otherwise.
         * @throws ParseException
         *             If more than one opening parenthesis is found.
         */
        private boolean isPrecededByCount(int distinctIdx) throws ParseException {
            // Every traced method follows the same shape: report entry, compute the result, report
            // exit with that result, then return it. A Throwable is reported and rethrown
            // unchanged, so callers still see the original ParseException.
            JoinPoint point = Factory.makeJP(ajc$tjp_4, this,
                    this, Conversions.intObject(distinctIdx));
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // Read backwards from the distinctIdx to see if this is preceded
                // by a count( statement.
                StringBuilder token = new StringBuilder();
                // At most one '(' may appear between DISTINCT and the token before it. For example
                // "count ( distinct" and "count(distinct" both give true, but "count((distinct"
                // throws.
                boolean hasParen = false;
                // Scans backwards from just before DISTINCT. Whitespace is skipped until the first
                // non-whitespace character, and the token ends at the next whitespace. A '(' met
                // after the token has started counts as a second parenthesis, so "(count(distinct"
                // throws instead of matching.
                for (int i = distinctIdx - 1; i > -1; i--) {
                    char ch = this.lowerCaseSQL.charAt(i);
                    if ('(' == ch) {
                        if (hasParen) {
                            throw new ParseException("Found multiple parentheses at column " + (i + 1));
                        }
                        hasParen = true;
                    } else if (!Character.isWhitespace(ch)) {
                        // Insert at 0 since we're reading backwards.
                        token.insert(0, ch);
                    } else if (token.length() > 0) {
                        // Return if this is the first whitespace following the
                        // non-whitespace...
                        break;
                    }
                }

                // Return if count was the token we found.
                boolean exitValue = ("count".equals(token.toString()));
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Search for the first occurrence of the given keyword and return the
         * index.
         * 
         * @param keyword
         *            The keyword for which to search.
         * @return The starting index of the given keyword or -1 if it could not
         *         be found.
         * @throws ParseException
         *             If the keyword is not surrounded by whitespace.
         */
        private int getKeywordIndex(String keyword) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_5,
                    this, this, keyword);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // A keyword that is not found is not an error here; callers get -1 and must handle
                // it.
                int exitValue = (getKeywordIndex(keyword, false));
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }

        }

        /**
         * Search for the first occurrence of the given keyword (case
         * insensitive) and return the index.
         * 
         * @param keyword
         *            The keyword for which to search.
         * @param required
         *            A flag to indicate that an exception should be thrown if
         *            the keyword can not be found.
         * @return The starting index of the given keyword or -1 if it could not
         *         be found and <code>required==false</code>.
         * @throws ParseException
         *             If the search keyword can not be found and
         *             <code>required==true</code>, or if it is not surrounded
         *             by whitespace.
         */
        private int getKeywordIndex(String keyword, boolean required) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_6,
                    this, this, keyword, Conversions.booleanObject(required));
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // Only the first occurrence is found, matched against the lower-cased text. A
                // keyword embedded in a longer word, as in "somewhere", is not skipped past. It
                // fails the whitespace check and throws instead.
                int idx = this.lowerCaseSQL.indexOf(keyword.toLowerCase());
                int traceIdx = idx;

                if (-1 == idx) {
                    if (required) {
                        throw new ParseException("SQL must contain the "
                                + keyword + " keyword");
                    }
                } else {
                    // A keyword at index 0 or at the very end of the text needs no whitespace on
                    // that side.
                    if (idx > 0) {
                        this.ensureWhitespace(idx - 1);
                    }
                    // The index comes from lowerCaseSQL but is checked against originalSQL. This
                    // relies on both strings having the same length.
                    int endIdx = idx + keyword.length();
                    if (this.originalSQL.length() > endIdx) {
                        this.ensureWhitespace(endIdx);
                    }
                }

                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(traceIdx));
                return traceIdx;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Ensure that the character at the given index is whitespace. Do nothing
         * if it is, throw an exception if it's not.
         * 
         * @param idx
         *            The index for which to verifiy the whitespace.
         * @throws ParseException
         *             If the character is not whitespace.
         */
        private void ensureWhitespace(int idx) throws ParseException {
            JoinPoint point = Factory.makeJP(
                    ajc$tjp_7, this, this, Conversions.intObject(idx));

            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // The caller must pass an index inside originalSQL; charAt throws otherwise.
                char ch = this.originalSQL.charAt(idx);
                if (!Character.isWhitespace(ch)) {
                    throw new ParseException("Expected whitespace at column "
                            + (idx + 1));
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                return;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Return the most inclusive String for a column in the select clause.
         * 
         * @param columnOrAlias
         *            The column/alias for which to search.
         * @return The most inclusive String which may be found in a select
         *         statement for the colum/alias name given (or just
         *         <code>columnOrAlias</code> if none can be found).
         */
        public String getSelectColumn(String columnOrAlias) {
            JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, columnOrAlias);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                // Walk the columns and see if we've got one for this name.
                for (Column col : this.selectedColumns) {
                    if (col.isEqual(columnOrAlias)) {
                        String exitValue = col.formatSelectColumn();
                        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
                        return exitValue;
                    }
                }
                String trace = columnOrAlias;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, trace);
                return columnOrAlias;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Add the given filter criteria to the where clause.
         * 
         * @param filterString
         *            The filter to add.
         * @return The SQL with the given filter added to the "where" clause.
         */
        public String addWhereCondition(String filterString) throws ParseException {
            JoinPoint point = Factory.makeJP(ajc$tjp_9,
                    this, this, filterString);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                String modifiedFilter = null;

                // Figure out the index where the filter statement should start,
                // and where the following statement starts (or end of string).
                int whereIdx = this.getKeywordIndex("where");
                // All clause positions are looked up up front so the end of any existing WHERE
                // filter can be found.
                int groupByIdx = this.getKeywordIndex("group by");
                int havingIdx = this.getKeywordIndex("having");
                int orderByIdx = this.getKeywordIndex("order by");
                int updatabilityIdx = this.getKeywordIndex("for read only");

                // "for read only" takes precedence, and "for update" is looked up only when it is
                // absent.
                if (-1 == updatabilityIdx) {
                    updatabilityIdx = this.getKeywordIndex("for update");
                }

                // The argument order follows SQL clause order (GROUP BY, HAVING, ORDER BY, then
                // the updatability clause). getFirstIndex picks the first one found in that order,
                // not the smallest index, so reordering these arguments changes where the filter
                // ends.
                int nextClauseIdx = getFirstIndex(groupByIdx, havingIdx,
                        orderByIdx, updatabilityIdx);
                // If none of the following clauses is present, the filter runs to the end of the
                // statement.
                if (-1 == nextClauseIdx) {
                    nextClauseIdx = this.originalSQL.length();
                }

                // If there is an existing where clause, insert.
                if (-1 != whereIdx) {
                    // This assumes exactly one character follows "where". The whitespace check
                    // only guarantees that it is whitespace.
                    int currentFilterStartIdx = whereIdx
                            + "where ".length();
                    int currentFilterEndIdx = nextClauseIdx;
                    // Worked example for "select a from t where x=1 order by a": whereIdx=16,
                    // start=22 and end=26 (the ORDER BY index). The substring is "x=1 ", which
                    // trims to "x=1". The result is "select a from t where f AND (x=1) order by
                    // a".
                    String currentFilter = this.originalSQL.substring(
                            currentFilterStartIdx, currentFilterEndIdx);
                    currentFilter = currentFilter.trim();

                    // Put the new filter in parens to make sure operator
                    // precedence doesn't mess us up.
                    String newFilter = filterString + " AND ("
                            + currentFilter + ") ";
                    StringBuilder sb = new StringBuilder(this.originalSQL);
                    sb.replace(currentFilterStartIdx, currentFilterEndIdx,
                            newFilter);

                    modifiedFilter = sb.toString();
                }
                // No where index - insert a new statement in the appropriate
                // part of the statement.
                else {
                    StringBuilder sb = new StringBuilder(this.originalSQL);
                    // The new clause goes directly before the next clause, or at the end of the
                    // statement. The surrounding spaces keep it apart from neighbouring tokens,
                    // and the trailing one is removed by the final trim when the clause is
                    // appended at the end.
                    sb.insert(nextClauseIdx, " WHERE " + filterString + " ");
                    modifiedFilter = sb.toString();
                }

                // The trim drops any trailing space left by either branch.
                String exitValue = modifiedFilter.trim();
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, exitValue);
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * @param indexes
         *            The indexes for which to search.
         * @return The first index in the array that is not negative or -1 if
         *         none can be found.
         */
        private static int getFirstIndex(int... indexes) {
            JoinPoint point = Factory.makeJP(ajc$tjp_10,
                    null, null, indexes);
            try {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

                // With no arguments, or with every argument negative, the result is -1.
                int exitValue = -1;

                for (int idx : indexes) {
                    // Return the first one that is greater than -1.
                    if (idx > -1) {
                        exitValue = idx;
                        break;
                    }
                }
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(exitValue));
                return exitValue;
            } catch (Throwable catchingFrom) {
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, catchingFrom);
                throw catchingFrom;
            }
        }

        /**
         * Accessor the tracing calls use to reach the shared aspect instance held in the static
         * field.
         */
        public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
            return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
        }

        // Builds the static join point descriptors used for tracing.
        private static void ajc$preClinit() {
            // Each descriptor records the member's kind, modifiers, name, declaring type,
            // parameter types and names, declared exceptions and return type. The tracing aspect
            // receives these through the join points built in each method.
            Factory factory = new Factory("JDBCConnector.java", ParsedSQLStatement.class);
            ajc$tjp_0 = factory.makeSJP("constructor-execution",
            factory.makeConstructorSig("1", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "sql", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException"),
            1319);
            ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "parse", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1335);
            ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "parseSelectColumns", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1342);
            ajc$tjp_3 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "hasCountDistinct", "branobex.connector.JDBCConnector$ParsedSQLStatement", "", "", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "boolean"),
            1370);
            ajc$tjp_4 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "isPrecededByCount", "branobex.connector.JDBCConnector$ParsedSQLStatement", "int", "distinctIdx", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "boolean"),
            1399);
            ajc$tjp_5 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "getKeywordIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "keyword", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "int"),
            1441);
            ajc$tjp_6 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "getKeywordIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String:boolean", "keyword:required", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "int"),
            1454);
            ajc$tjp_7 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "ensureWhitespace", "branobex.connector.JDBCConnector$ParsedSQLStatement", "int", "idx", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "void"),
            1481);
            ajc$tjp_8 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getSelectColumn", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "columnOrAlias", "", "java.lang.String"),
            1497);
            ajc$tjp_9 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "addWhereCondition", "branobex.connector.JDBCConnector$ParsedSQLStatement", "java.lang.String", "filterString", "branobex.connector.JDBCConnector$ParsedSQLStatement$ParseException", "java.lang.String"),
            1514);
            ajc$tjp_10 = factory.makeSJP("method-execution",
            factory.makeMethodSig("8a", "getFirstIndex", "branobex.connector.JDBCConnector$ParsedSQLStatement", "[I", "indexes", "", "int"),
            1566);
            ajc$tjp_11 = factory.makeSJP("staticinitialization",
            factory.makeInitializerSig("8", "branobex.connector.JDBCConnector$ParsedSQLStatement"),
            0);
        }
    }

}
