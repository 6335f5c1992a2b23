/*
 * Stand-in for the host's open-connector helpers (eldevan.Util): the members the connectors call.
 */
package eldevan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Util {

    private Util() {
    }

    /** The items of a request as a map of item name to value; a later item of a name wins. */
    public static Map<String, Object> getMapFromItemsList(List<Item> items) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (items != null)
            for (Item item : items)
                if (item != null)
                    map.put(item.getName(), item.getValue());
        return map;
    }
}
