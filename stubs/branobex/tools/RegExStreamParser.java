/*
 * Stand-in for the host's branobex.tools.RegExStreamParser: applies a regular expression to the
 * records of a stream and returns, for each match, the list of its groups.
 */
package branobex.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegExStreamParser {

    private final BufferedReader reader;
    private final Pattern pattern;
    private boolean multiLined;
    private int linesToSkip;

    public RegExStreamParser(BufferedReader reader, String regEx) throws GeneralException {
        this.reader = reader;
        try {
            this.pattern = Pattern.compile(regEx);
        } catch (PatternSyntaxException e) {
            throw new GeneralException(e);
        }
    }

    /** In multi-lined mode the whole stream is matched at once, so a match may span lines. */
    public void setMultiLinedMode(boolean multiLined) {
        this.multiLined = multiLined;
    }

    public void setNumLinesToSkip(int linesToSkip) {
        this.linesToSkip = linesToSkip;
    }

    public CloseableIterator<List<String>> getTokenIterator() throws GeneralException {
        try {
            for (int i = 0; i < linesToSkip; i++)
                reader.readLine();
            return multiLined ? new WholeStreamIterator() : new LineIterator();
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    private static List<String> groups(Matcher m) {
        List<String> tokens = new ArrayList<String>();
        for (int i = 1; i <= m.groupCount(); i++)
            tokens.add(m.group(i));
        return tokens;
    }

    private abstract class TokenIterator implements CloseableIterator<List<String>> {
        List<String> next;

        abstract List<String> advance() throws IOException;

        public boolean hasNext() {
            if (next == null) {
                try {
                    next = advance();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            return next != null;
        }

        public List<String> next() {
            if (!hasNext())
                throw new NoSuchElementException();
            List<String> n = next;
            next = null;
            return n;
        }

        public void close() {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }

    /** Each line that matches is one record; lines that do not match are passed over. */
    private class LineIterator extends TokenIterator {
        List<String> advance() throws IOException {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = pattern.matcher(line);
                if (m.matches() || m.reset().find())
                    return groups(m);
            }
            return null;
        }
    }

    private class WholeStreamIterator extends TokenIterator {
        Matcher matcher;

        List<String> advance() throws IOException {
            if (matcher == null) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                int n;
                while ((n = reader.read(buf)) > 0)
                    sb.append(buf, 0, n);
                matcher = pattern.matcher(sb);
            }
            return matcher.find() ? groups(matcher) : null;
        }
    }
}
