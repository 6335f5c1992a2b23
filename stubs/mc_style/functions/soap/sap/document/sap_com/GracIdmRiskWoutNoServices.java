/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a request of the service, written as its XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracIdmRiskWoutNoServices extends GrcBean {

    public void setLanguage(functions.rfc.sap.document.sap_com.String value) {
        set("Language", value);
    }

    public void setApplicationType(functions.rfc.sap.document.sap_com.String value) {
        set("ApplicationType", value);
    }

    public void setBusinessProc(functions.rfc.sap.document.sap_com.String value) {
        set("BusinessProc", value);
    }

    public void setHitCount(int value) {
        set("HitCount", value);
    }

    public void setReportFormat(functions.rfc.sap.document.sap_com.String value) {
        set("ReportFormat", value);
    }

    public void setRiskLevel(functions.rfc.sap.document.sap_com.String value) {
        set("RiskLevel", value);
    }

    public void setRoleType(functions.rfc.sap.document.sap_com.String value) {
        set("RoleType", value);
    }

    public void setRuleId(functions.rfc.sap.document.sap_com.String value) {
        set("RuleId", value);
    }

    public void setRuleSetId(functions.rfc.sap.document.sap_com.String value) {
        set("RuleSetId", value);
    }

    public void setSimulationRiskOnly(functions.rfc.sap.document.sap_com.Char1 value) {
        set("SimulationRiskOnly", value);
    }

    public void setUserGroup(functions.rfc.sap.document.sap_com.String value) {
        set("UserGroup", value);
    }

    public void setUserType(functions.rfc.sap.document.sap_com.String value) {
        set("UserType", value);
    }

    public void setObjectType(functions.rfc.sap.document.sap_com.String value) {
        set("ObjectType", value);
    }

    public void setOrgLevel(functions.rfc.sap.document.sap_com.String value) {
        set("OrgLevel", value);
    }

    public void setConnectorId(GracTWsApiConnectorLst value) {
        set("ConnectorId", value);
    }

    public void setObjectId(GracTWsApiObjidLst value) {
        set("ObjectId", value);
    }

    public void setSimulation(GracTWsSimulation value) {
        set("Simulation", value);
    }
}
