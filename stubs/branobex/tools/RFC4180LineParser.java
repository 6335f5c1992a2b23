/*
 * Stand-in for the host's branobex.tools.RFC4180LineParser: splits one record of a delimited file
 * into its fields following RFC 4180 (fields may be quoted; a doubled quote inside quotes is a
 * quote).
 */
package branobex.tools;

import java.util.ArrayList;

public class RFC4180LineParser {

    private final char delimiter;
    private boolean ignoreQuotes;
    private int numberOfColumns = -1;
    private boolean tolerateMissingColumns = true;

    public RFC4180LineParser(char delimiter) {
        this.delimiter = delimiter;
    }

    public RFC4180LineParser(String delimiter) {
        this(delimiter.charAt(0));
    }

    public void setIgnoreQuotes(boolean ignoreQuotes) {
        this.ignoreQuotes = ignoreQuotes;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public void tolerateMissingColumns(boolean tolerate) {
        this.tolerateMissingColumns = tolerate;
    }

    /**
     * Parses a line into its tokens. With a number of columns set and missing columns not
     * tolerated, a line with another count of tokens is an error.
     */
    public ArrayList<String> parseLine(String line) throws GeneralException {
        if (line == null)
            return null;
        ArrayList<String> tokens = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (!ignoreQuotes && c == '"') {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cur.append('"');
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == delimiter && !quoted) {
                tokens.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (quoted)
            throw new GeneralException("Unterminated quote in line: " + line);
        tokens.add(cur.toString());
        if (numberOfColumns > 0 && tokens.size() != numberOfColumns && !tolerateMissingColumns)
            throw new GeneralException("Line has " + tokens.size() + " columns, expected "
                                       + numberOfColumns + ": " + line);
        return tokens;
    }
}
