// Stand-in of the target system's shell for the UNIX connectors (part of the UNIX host stand-in,
// see UnixHostServer): runs a command line over an in-memory file tree (/etc/passwd, /etc/shadow,
// /etc/group ...). It knows the shell's quoting, pipes (|), && / || / ; and > redirection, and the
// commands cat, grep, awk (print with if/else on a field), id, groups, date, faillock, lastlog,
// passwd, sudo, rm, echo, true and false, each doing its real work on those files.
package standin.vendoropen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixShell {
    private final Map<String, String> files;

    public UnixShell(Map<String, String> files) {
        this.files = files;
    }

    /** Output (standard output, then standard error) and exit status of one command line. */
    public static final class Run {
        public final StringBuilder out = new StringBuilder();
        public final StringBuilder err = new StringBuilder();
        public int status;
    }

    public synchronized Run run(String line) {
        Run run = new Run();
        List<List<String>> tokens = new ArrayList<List<String>>();
        List<String> ops = new ArrayList<String>();
        try {
            split(line, tokens, ops);
        } catch (IllegalArgumentException e) {
            run.err.append("sh: ").append(e.getMessage()).append('\n');
            run.status = 2;
            return run;
        }
        int status = 0;
        for (int i = 0; i < tokens.size(); i++) {
            String op = i == 0 ? ";" : ops.get(i - 1);
            if ((op.equals("&&") && status != 0) || (op.equals("||") && status == 0))
                continue;
            status = pipeline(tokens.get(i), run);
        }
        run.status = status;
        return run;
    }

    // ------------------------------------------------------------------ parsing

    /** Splits a line into words (quotes removed) and the operators between command lists. */
    private static void split(String s, List<List<String>> lists, List<String> ops) {
        List<String> words = new ArrayList<String>();
        StringBuilder w = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                int j = s.indexOf('\'', i + 1);
                if (j < 0)
                    throw new IllegalArgumentException("unterminated quote");
                w = (w == null ? new StringBuilder() : w).append(s, i + 1, j);
                i = j;
            } else if (c == '"') {
                if (w == null)
                    w = new StringBuilder();
                int j = i + 1;
                for (; j < s.length() && s.charAt(j) != '"'; j++) {
                    if (s.charAt(j) == '\\' && j + 1 < s.length() && "\"\\$`".indexOf(s.charAt(j + 1)) >= 0)
                        j++;
                    w.append(s.charAt(j));
                }
                if (j >= s.length())
                    throw new IllegalArgumentException("unterminated quote");
                i = j;
            } else if (c == '\\' && i + 1 < s.length()) {
                w = (w == null ? new StringBuilder() : w).append(s.charAt(++i));
            } else if (Character.isWhitespace(c)) {
                if (w != null)
                    words.add(w.toString());
                w = null;
            } else if (c == '|' || c == '&' || c == ';' || c == '>') {
                if (w != null)
                    words.add(w.toString());
                w = null;
                String op = String.valueOf(c);
                if (i + 1 < s.length() && (c == '|' || c == '&') && s.charAt(i + 1) == c) {
                    op += c;
                    i++;
                }
                if (op.equals("|") || op.equals(">")) {
                    words.add("\u0000" + op);
                } else {
                    lists.add(words);
                    ops.add(op);
                    words = new ArrayList<String>();
                }
            } else {
                w = (w == null ? new StringBuilder() : w).append(c);
            }
        }
        if (w != null)
            words.add(w.toString());
        lists.add(words);
    }

    private int pipeline(List<String> words, Run run) {
        String input = null;
        int status = 0;
        List<String> cmd = new ArrayList<String>();
        String redirect = null;
        for (int i = 0; i <= words.size(); i++) {
            String w = i < words.size() ? words.get(i) : "\u0000|";
            if (w.equals("\u0000>")) {
                redirect = i + 1 < words.size() ? words.get(++i) : null;
            } else if (w.equals("\u0000|")) {
                if (cmd.isEmpty())
                    continue;
                StringBuilder out = new StringBuilder();
                status = command(cmd, input, out, run.err);
                input = out.toString();
                cmd = new ArrayList<String>();
            } else {
                cmd.add(w);
            }
        }
        if (redirect != null)
            files.put(redirect, input == null ? "" : input);
        else if (input != null)
            run.out.append(input);
        return status;
    }

    // ------------------------------------------------------------------ commands

    private String read(String path, StringBuilder err, String cmd) {
        String f = files.get(path);
        if (f == null)
            err.append(cmd).append(": ").append(path).append(": No such file or directory\n");
        return f;
    }

    private static List<String> lines(String text) {
        List<String> out = new ArrayList<String>();
        if (text == null || text.isEmpty())
            return out;
        for (String l : text.split("\n", -1))
            out.add(l);
        if (out.get(out.size() - 1).isEmpty())
            out.remove(out.size() - 1);
        return out;
    }

    private int command(List<String> cmd, String input, StringBuilder out, StringBuilder err) {
        String name = cmd.get(0);
        List<String> args = cmd.subList(1, cmd.size());
        switch (name) {
        case "sudo": {
            int i = 0;
            while (i < args.size() && args.get(i).startsWith("-"))
                i++;
            return i == args.size() ? 0 : command(new ArrayList<String>(args.subList(i, args.size())), input, out, err);
        }
        case "true": return 0;
        case "false": return 1;
        case "echo": out.append(String.join(" ", args)).append('\n'); return 0;
        case "cat": {
            if (args.isEmpty()) {
                out.append(input == null ? "" : input);
                return 0;
            }
            int st = 0;
            for (String a : args) {
                String f = read(a, err, "cat");
                if (f == null)
                    st = 1;
                else
                    out.append(f);
            }
            return st;
        }
        case "rm": {
            for (String a : args)
                if (!a.startsWith("-"))
                    files.remove(a);
            return 0;
        }
        case "grep": return grep(args, input, out, err);
        case "awk": return awk(args, input, out, err);
        case "id": return id(args, out, err);
        case "groups": return groups(args, out, err);
        case "date": {
            String fmt = args.isEmpty() ? "+%a %b %d %H:%M:%S %Y" : args.get(0);
            String java = fmt.substring(1).replace("%m", "MM").replace("%d", "dd").replace("%Y", "yyyy").replace("%H", "HH")
                .replace("%M", "mm").replace("%S", "ss").replace("%a", "EEE").replace("%b", "MMM");
            out.append(new SimpleDateFormat(java).format(new Date())).append('\n');
            return 0;
        }
        case "faillock": {
            String user = args.size() > 1 && args.get(0).equals("--user") ? args.get(1) : null;
            if (user == null) {
                err.append("faillock: --user USER is needed\n");
                return 1;
            }
            out.append(user).append(":\n").append("When                Type  Source                                           Valid\n");
            for (String l : lines(files.get("/var/run/faillock/" + user)))
                out.append(l).append('\n');
            return 0;
        }
        case "lastlog": {
            String user = args.size() > 1 && args.get(0).equals("-u") ? args.get(1) : null;
            out.append("Username         Port     From             Latest\n");
            for (String l : lines(files.get("/var/log/lastlog")))
                if (user == null || l.split("\\s+")[0].equals(user))
                    out.append(l).append('\n');
            return 0;
        }
        case "passwd": return passwd(args, err);
        default:
            err.append("sh: ").append(name).append(": command not found\n");
            return 127;
        }
    }

    private int grep(List<String> args, String input, StringBuilder out, StringBuilder err) {
        boolean word = false, fixed = false, silent = false, noName = false, withName = false, invert = false, icase = false;
        String pattern = null;
        List<String> paths = new ArrayList<String>();
        boolean options = true;
        for (String a : args) {
            if (options && a.equals("--")) {
                options = false;
            } else if (options && a.startsWith("-") && a.length() > 1) {
                for (char c : a.substring(1).toCharArray()) {
                    switch (c) {
                    case 'w': word = true; break;
                    case 'F': fixed = true; break;
                    case 's': silent = true; break;
                    case 'h': noName = true; break;
                    case 'H': withName = true; break;
                    case 'v': invert = true; break;
                    case 'i': icase = true; break;
                    default: err.append("grep: invalid option -- '").append(c).append("'\n"); return 2;
                    }
                }
            } else if (pattern == null) {
                pattern = a;
            } else {
                paths.add(a);
            }
        }
        if (pattern == null) {
            err.append("Usage: grep [OPTION]... PATTERNS [FILE]...\n");
            return 2;
        }
        String regex = fixed ? Pattern.quote(pattern) : pattern.replace("\\<", "\\b").replace("\\>", "\\b");
        if (word)
            regex = "(?<![A-Za-z0-9_])(?:" + regex + ")(?![A-Za-z0-9_])";
        Pattern p = Pattern.compile(regex, icase ? Pattern.CASE_INSENSITIVE : 0);
        boolean prefix = withName || (paths.size() > 1 && !noName);
        boolean found = false, missing = false;
        if (paths.isEmpty())
            paths.add(null);
        for (String path : paths) {
            String text = path == null ? input : files.get(path);
            if (text == null && path != null) {
                missing = true;
                if (!silent)
                    err.append("grep: ").append(path).append(": No such file or directory\n");
                continue;
            }
            for (String l : lines(text)) {
                if (p.matcher(l).find() != invert) {
                    found = true;
                    out.append(prefix ? path + ":" : "").append(l).append('\n');
                }
            }
        }
        return found ? 0 : missing ? 2 : 1;
    }

    private static final Pattern IF = Pattern.compile("^if\\s*\\(\\s*\\$(\\d+)\\s*==\\s*\"([^\"]*)\"\\s*\\)\\s*(.*)$", Pattern.DOTALL);

    /** awk [-F SEP] '{ [if ($N == "text")] print ...; [else print ...] }' [FILE] */
    private int awk(List<String> args, String input, StringBuilder out, StringBuilder err) {
        String sep = null;
        int i = 0;
        if (i < args.size() && args.get(i).startsWith("-F")) {
            sep = args.get(i).length() > 2 ? args.get(i).substring(2) : args.get(++i);
            i++;
        }
        if (i >= args.size()) {
            err.append("awk: no program\n");
            return 2;
        }
        String prog = args.get(i++).trim();
        String text = input;
        if (i < args.size()) {
            text = read(args.get(i), err, "awk");
            if (text == null)
                return 2;
        }
        if (!prog.startsWith("{") || !prog.endsWith("}")) {
            err.append("awk: syntax error in ").append(prog).append('\n');
            return 2;
        }
        prog = prog.substring(1, prog.length() - 1).trim();
        String cond = null, want = null, then = prog, otherwise = null;
        Matcher m = IF.matcher(prog);
        if (m.matches()) {
            cond = m.group(1);
            want = m.group(2);
            String rest = m.group(3);
            int e = rest.indexOf("else");
            then = (e < 0 ? rest : rest.substring(0, e)).trim().replaceAll(";$", "").trim();
            otherwise = e < 0 ? null : rest.substring(e + 4).trim().replaceAll(";$", "").trim();
        }
        for (String l : lines(text)) {
            String[] f = sep == null ? l.trim().split("\\s+") : l.split(Pattern.quote(sep), -1);
            String action = then;
            if (cond != null) {
                int n = Integer.parseInt(cond);
                String v = n == 0 ? l : n <= f.length ? f[n - 1] : "";
                action = v.equals(want) ? then : otherwise;
            }
            if (action == null || action.isEmpty())
                continue;
            if (!action.startsWith("print")) {
                err.append("awk: unsupported statement ").append(action).append('\n');
                return 2;
            }
            String list = action.substring(5).trim();
            if (list.isEmpty()) {
                out.append(l).append('\n');
                continue;
            }
            StringBuilder b = new StringBuilder();
            for (String a : list.split(",")) {
                a = a.trim();
                if (b.length() > 0)
                    b.append(' ');
                if (a.startsWith("\"") && a.endsWith("\"") && a.length() > 1) {
                    b.append(a, 1, a.length() - 1);
                } else if (a.startsWith("$")) {
                    int n = Integer.parseInt(a.substring(1));
                    b.append(n == 0 ? l : n <= f.length ? f[n - 1] : "");
                }
            }
            out.append(b).append('\n');
        }
        return 0;
    }

    private String[] passwdRow(String user) {
        for (String l : lines(files.get("/etc/passwd")))
            if (l.startsWith(user + ":"))
                return l.split(":", -1);
        return null;
    }

    /** Group names of a user: the primary group first, then the groups that list the user. */
    private List<String> groupsOf(String user) {
        List<String> out = new ArrayList<String>();
        String[] row = passwdRow(user);
        Map<String, String[]> groups = new LinkedHashMap<String, String[]>();
        for (String l : lines(files.get("/etc/group"))) {
            String[] g = l.split(":", -1);
            groups.put(g[0], g);
        }
        for (String[] g : groups.values())
            if (row != null && g.length > 2 && g[2].equals(row[3]))
                out.add(g[0]);
        for (String[] g : groups.values())
            if (g.length > 3 && !out.contains(g[0]) && java.util.Arrays.asList(g[3].split(",")).contains(user))
                out.add(g[0]);
        return out;
    }

    private int id(List<String> args, StringBuilder out, StringBuilder err) {
        boolean g = false, bigG = false, name = false;
        String user = null;
        for (String a : args) {
            if (a.startsWith("-"))
                for (char c : a.substring(1).toCharArray()) {
                    if (c == 'g') g = true;
                    else if (c == 'G') bigG = true;
                    else if (c == 'n') name = true;
                }
            else
                user = a;
        }
        if (user == null || passwdRow(user) == null) {
            err.append("id: '").append(user).append("': no such user\n");
            return 1;
        }
        List<String> groups = groupsOf(user);
        if (g)
            out.append(name && !groups.isEmpty() ? groups.get(0) : passwdRow(user)[3]).append('\n');
        else if (bigG)
            out.append(String.join(" ", groups)).append('\n');
        else
            out.append("uid=").append(passwdRow(user)[2]).append('(').append(user).append(") gid=").append(passwdRow(user)[3])
                .append(" groups=").append(String.join(",", groups)).append('\n');
        return 0;
    }

    /** groups USER: "user : g1 g2" on Linux; only "g1 g2" on a host that has /etc/release (Solaris). */
    private int groups(List<String> args, StringBuilder out, StringBuilder err) {
        if (args.isEmpty() || passwdRow(args.get(0)) == null) {
            err.append("groups: '").append(args.isEmpty() ? "" : args.get(0)).append("': no such user\n");
            return 1;
        }
        String list = String.join(" ", groupsOf(args.get(0)));
        out.append(files.containsKey("/etc/release") ? list : args.get(0) + " : " + list).append('\n');
        return 0;
    }

    /** passwd -e / -f USER expires the password (last change 0); passwd -l / -u locks or unlocks it. */
    private int passwd(List<String> args, StringBuilder err) {
        if (args.size() < 2) {
            err.append("passwd: a flag and a user are needed\n");
            return 2;
        }
        String user = args.get(1);
        List<String> rows = lines(files.get("/etc/shadow"));
        for (int i = 0; i < rows.size(); i++) {
            String[] f = rows.get(i).split(":", -1);
            if (!f[0].equals(user))
                continue;
            switch (args.get(0)) {
            case "-e": case "-f": f[2] = "0"; break;
            case "-l": if (!f[1].startsWith("!")) f[1] = "!" + f[1]; break;
            case "-u": f[1] = f[1].replaceFirst("^!", ""); break;
            default: err.append("passwd: unknown flag ").append(args.get(0)).append('\n'); return 2;
            }
            rows.set(i, String.join(":", f));
            files.put("/etc/shadow", String.join("\n", rows) + "\n");
            return 0;
        }
        err.append("passwd: user '").append(user).append("' does not exist\n");
        return 1;
    }
}
