// Stand-in for the vendor API com.siebel.data (Siebel Java Data Bean): a business object of the server.
package com.siebel.data;

public class SiebelBusObject {
    private final SiebelDataBean.Server server;
    private final String name;

    SiebelBusObject(SiebelDataBean.Server server, String name) {
        this.server = server;
        this.name = name;
    }

    /** A component of this object; each component name is a table of the in-memory server. */
    public SiebelBusComp getBusComp(String componentName) throws SiebelException {
        if (componentName == null || componentName.isEmpty()) {
            throw new SiebelException(4099, "Business component name is empty in business object " + name);
        }
        // Any name works; Siebel refuses unknown ones.
        return new SiebelBusComp(server, componentName, null, null);
    }

    public void release() {
    }
}
