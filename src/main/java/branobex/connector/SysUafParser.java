package branobex.connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branobex.object.Schema;

/**
 * Parses one user record of a SYSUAF listing (the full listing of the user authorization file)
 * into a map keyed by the names of the account schema:
 * <pre>
 * Username: JSMITH                           Owner:  JOHN SMITH
 * Account:  SALES                            UIC:    [200,201] ([SALES,JSMITH])
 * Flags:  DisForce_Pwd_Change
 * Network:  ##### Full access ######            -----  No access  ------
 * Authorized Privileges:
 *   NETMBX       TMPMBX
 * Default Privileges:
 *   TMPMBX
 * Identifier                         Value           Attributes
 *   SALES_STAFF                      %X80010001      NODYNAMIC
 * </pre>
 * "Label: value" pairs stand one or two to a line, two or more blanks apart. The access lines
 * (Network, Batch, Local, Dialup, Remote) give the primary and the secondary hours, in the columns
 * under the hours heading (0 to 23, "#" for access, "-" for none). The indented
 * lines under a privileges heading are privilege names, those under the Identifier heading
 * identifiers held. "Privileges" gathers the authorized and default privileges.
 */
public class SysUafParser {

    /**
     * A label starts the line or follows two or more blanks, so single blanks inside labels and
     * values survive. The value runs lazily up to the next label followed by a colon and a blank,
     * or to the line end. "Username: JSMITH      Owner:  JOHN SMITH" gives Username "JSMITH" and
     * Owner "JOHN SMITH".
     */
    private static final Pattern FIELD = Pattern.compile(
        "(?:^|\\s{2,})([A-Za-z][A-Za-z ]*?):\\s*(.*?)(?=\\s{2,}[A-Za-z][A-Za-z ]*:\\s|\\s*$)");
    /**
     * Tried before FIELD, which would split the hour columns into pairs.
     */
    private static final Pattern ACCESS = Pattern.compile("^(Network|Batch|Local|Dialup|Remote):\\s+(.*)$");

    /** Where the primary and the secondary hours of an access line start; each is 24 wide. */
    private static final int PRIMARY = 10;
    /**
     * Counted from the line start: primary hours are columns 10 to 33, secondary 46 to 69.
     */
    private static final int SECONDARY = 46;

    private static final String AUTHORIZED = "Authorized Privileges";
    private static final String DEFAULT = "Default Privileges";
    private static final String IDENTIFIER = "Identifier";

    public static Map<String, Object> parseRecord(String text, Schema schema) {
        Map<String, Object> record = new HashMap<String, Object>();
        String section = null;
        for (String line : text.split("\\r?\\n")) {
            // Blank lines are skipped without closing the open section.
            if (line.trim().length() == 0)
                continue;
            boolean indented = Character.isWhitespace(line.charAt(0));
            // Indented lines belong to the open section; an indented line with no section open
            // falls through and is read for fields.
            if (section != null && indented) {
                String[] tokens = line.trim().split("\\s+");
                // Only the first token of an identifier row is kept; its value and attributes are
                // dropped.
                if (IDENTIFIER.equals(section))
                    add(record, IDENTIFIER, tokens[0]);
                else
                    for (String token : tokens) {
                        add(record, section, token);
                        // A privilege both authorized and default is stored once in Privileges,
                        // since add skips duplicates.
                        add(record, "Privileges", token);
                    }
                continue;
            }
            // Any unindented line closes the section before being read itself.
            section = null;
            if (line.startsWith(AUTHORIZED + ":")) {
                section = AUTHORIZED;
            } else if (line.startsWith(DEFAULT + ":")) {
                section = DEFAULT;
            } else if (line.startsWith(IDENTIFIER) && line.contains("Value")) {
                section = IDENTIFIER;
            } else {
                Matcher access = ACCESS.matcher(line);
                if (access.matches()) {
                    record.put(access.group(1) + " Primary", column(line, PRIMARY));
                    if (line.length() > SECONDARY)
                        record.put(access.group(1) + " Secondary", column(line, SECONDARY));
                    continue;
                }
                Matcher field = FIELD.matcher(line);
                // Empty values leave no key. A label seen again overwrites its earlier value.
                while (field.find())
                    if (field.group(2).length() > 0)
                        record.put(field.group(1), field.group(2));
            }
        }
        return record;
    }

    /**
     * Clipped at the line's end, so a short line gives a short or empty column.
     */
    private static String column(String line, int start) {
        return line.substring(start, Math.min(line.length(), start + 24)).trim();
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> record, String name, String value) {
        List<String> values = (List<String>) record.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            record.put(name, values);
        }
        // Keeps first-seen order, with no duplicates.
        if (!values.contains(value))
            values.add(value);
    }
}
