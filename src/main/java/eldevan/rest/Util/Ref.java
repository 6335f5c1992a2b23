package eldevan.rest.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * References to REST objects: a URL or path that ends in an object type and its numeric id, such
 * as https://host/api/v2/user/1234. Query filters send the relative form, /user/1234.
 */
public class Ref {

    private static final Pattern REF = Pattern.compile("(/[A-Za-z_]+/-?\\d+)/?$");

    private Ref() {
    }

    public static boolean isRef(String ref) {
        // Only the end must match, so any path before the pair passes.
        return ref != null && (ref.startsWith("/") || ref.startsWith("http")) && REF.matcher(ref).find();
    }

    /** The "/type/id" end of the reference, or null when it is not one. */
    public static String getRelativeRef(String ref) {
        if (ref == null)
            return null;
        Matcher m = REF.matcher(ref);
        return m.find() ? m.group(1) : null;
    }
}
