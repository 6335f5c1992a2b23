/*
 * Stand-in for the host's branobex.tools.RFC4180LineIterator: reads whole records from a delimited
 * file, joining physical lines while a quoted field is still open.
 */
package branobex.tools;

import java.io.BufferedReader;
import java.io.IOException;

public class RFC4180LineIterator {

    private BufferedReader reader;
    private boolean ignoreQuotes;

    public RFC4180LineIterator(BufferedReader reader) {
        this.reader = reader;
    }

    public void setIgnoreQuotes(boolean ignoreQuotes) {
        this.ignoreQuotes = ignoreQuotes;
    }

    /** The next record, or null at the end of the file. */
    public String readLine() throws IOException {
        if (reader == null)
            return null;
        String line = reader.readLine();
        if (line == null || ignoreQuotes)
            return line;
        StringBuilder record = new StringBuilder(line);
        while (openQuote(record)) {
            String next = reader.readLine();
            if (next == null)
                break;
            record.append('\n').append(next);
        }
        return record.toString();
    }

    private static boolean openQuote(CharSequence s) {
        int quotes = 0;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) == '"')
                quotes++;
        return quotes % 2 == 1;
    }

    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing left to release
            }
            reader = null;
        }
    }
}
