/*
 * Stand-in for the host's branobex.api.BranoBexFactory: hands out the context of the running
 * host, which the host sets when it starts a connector.
 */
package branobex.api;

import branobex.tools.GeneralException;

public final class BranoBexFactory {

    private static volatile BranoBexContext current;

    private BranoBexFactory() {
    }

    public static BranoBexContext getCurrentContext() throws GeneralException {
        BranoBexContext context = current;
        if (context == null)
            throw new GeneralException("No host context has been started");
        return context;
    }

    public static void setCurrentContext(BranoBexContext context) {
        current = context;
    }
}
