/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a call of one function module: its parameters, filled by the caller, then executed on a
 * destination, which fills the export and table parameters.
 */
package com.sap.conn.jco;

public class JCoFunction {

    private final String name;
    private final JCoParameterList importList = new JCoParameterList();
    private final JCoParameterList exportList = new JCoParameterList();
    private final JCoParameterList tableList = new JCoParameterList();

    JCoFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JCoParameterList getImportParameterList() {
        return importList;
    }

    public JCoParameterList getExportParameterList() {
        return exportList;
    }

    public JCoParameterList getTableParameterList() {
        return tableList;
    }

    public void execute(JCoDestination destination) throws JCoException {
        destination.system().execute(destination.logon(), this);
    }
}
