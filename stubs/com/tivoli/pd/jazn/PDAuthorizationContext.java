// Stand-in for the vendor API com.tivoli.pd.jazn (Access Manager authorization API): the context
// that the login module authenticates against (the in-memory policy server of the configuration file).
package com.tivoli.pd.jazn;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;

import java.net.URL;

public class PDAuthorizationContext {
    private PDContext.Server server;

    public PDAuthorizationContext(URL configURL) throws PDException {
        server = PDContext.serverFor(configURL);
    }

    PDContext.Server server() throws PDException {
        if (server == null) {
            throw new PDException(PDException.BAD_CONTEXT, "HPDJA0103E The context is closed");
        }
        return server;
    }

    public void close() throws PDException {
        server = null;
    }
}
