/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * the import, export or table parameters of a function.
 */
package com.sap.conn.jco;

public class JCoParameterList extends JCoRecord {
}
