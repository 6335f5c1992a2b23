package eldevan.connector;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Copies of the example application files whose stand-in runs on a free port of its own. */
public class StandInApps {

    /**
     * The example file with its stand-in moved to a free port: the port is replaced in the
     * setting named urlSetting, if any; the given settings (name, value...) are changed too.
     */
    @SuppressWarnings("unchecked")
    public static String app(Path dir, String example, String urlSetting, Object... settings) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Map<String, Object> app;
        try (Reader reader = new FileReader(example)) {
            app = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        Map<String, Object> standIn = (Map<String, Object>) app.get("standIn");
        String oldPort = (String) ((List<Object>) standIn.get("args")).get(0);
        Map<String, Object> values = (Map<String, Object>) app.get("settings");
        // A null urlSetting leaves every URL as it is.
        if (urlSetting != null)
            values.put(urlSetting, ((String) values.get(urlSetting)).replace(oldPort, String.valueOf(port)));
        // Extra settings come in name and value pairs, and a value may be any JSON value, not only
        // a string.
        for (int i = 0; i < settings.length; i += 2)
            values.put((String) settings[i], settings[i + 1]);
        // The new standIn keeps only class and args; any other keys it had are dropped.
        app.put("standIn", Map.of("class", standIn.get("class"), "args", Arrays.asList(String.valueOf(port))));
        // The port is part of the file name, so several apps in one folder never overwrite each
        // other.
        Path file = dir.resolve("app" + port + ".json");
        try (Writer writer = new FileWriter(file.toFile())) {
            new Gson().toJson(app, writer);
        }
        return file.toString();
    }

    /** Runs the operations, words separated by spaces, on the application file's connector. */
    public static String run(String app, String commands) throws Exception {
        // Words are split on single spaces, so no value here can contain a space. A lone ","
        // separates operations.
        String[] words = commands.split(" ");
        String[] args = new String[words.length + 1];
        args[0] = app;
        System.arraycopy(words, 0, args, 1, words.length);
        return branobex.host.Start.run(args);
    }
}
