/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * what gives the properties of a destination by its name, and the names of those properties.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

    String JCO_ASHOST = "jco.client.ashost";
    String JCO_SYSNR = "jco.client.sysnr";
    String JCO_CLIENT = "jco.client.client";
    String JCO_USER = "jco.client.user";
    String JCO_PASSWD = "jco.client.passwd";
    String JCO_LANG = "jco.client.lang";
    String JCO_SAPROUTER = "jco.client.saprouter";
    String JCO_SNC_MODE = "jco.client.snc_mode";
    String JCO_X509CERT = "jco.client.x509cert";
    String JCO_TRACE = "jco.client.trace";

    Properties getDestinationProperties(String destinationName);
}
