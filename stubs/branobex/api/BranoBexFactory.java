/*
 * Stand-in for the host's branobex.api.BranoBexFactory: gives the current host context. The
 * command-line host sets it when it starts code that looks the context up.
 */
package branobex.api;

import branobex.tools.GeneralException;

public class BranoBexFactory {

    private static BranoBexContext current;

    public static void setCurrentContext(BranoBexContext context) {
        current = context;
    }

    public static BranoBexContext getCurrentContext() throws GeneralException {
        if (current == null)
            throw new GeneralException("No host context");
        return current;
    }
}
