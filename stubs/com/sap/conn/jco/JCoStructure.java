/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a structure parameter.
 */
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {
}
