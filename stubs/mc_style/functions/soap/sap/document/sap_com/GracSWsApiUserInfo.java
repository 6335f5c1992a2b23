/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsApiUserInfo extends GrcBean {

    public void setUserid(functions.rfc.sap.document.sap_com.String value) {
        set("Userid", value);
    }

    public void setFname(functions.rfc.sap.document.sap_com.String value) {
        set("Fname", value);
    }

    public void setLname(functions.rfc.sap.document.sap_com.String value) {
        set("Lname", value);
    }

    public void setEmail(functions.rfc.sap.document.sap_com.String value) {
        set("Email", value);
    }

    public void setManager(functions.rfc.sap.document.sap_com.String value) {
        set("Manager", value);
    }

    public void setTitle(functions.rfc.sap.document.sap_com.String value) {
        set("Title", value);
    }

    public void setSncName(functions.rfc.sap.document.sap_com.String value) {
        set("SncName", value);
    }

    public void setUnsecSnc(functions.rfc.sap.document.sap_com.String value) {
        set("UnsecSnc", value);
    }

    public void setAccno(functions.rfc.sap.document.sap_com.String value) {
        set("Accno", value);
    }

    public void setUserGroup(functions.rfc.sap.document.sap_com.String value) {
        set("UserGroup", value);
    }

    public void setValidFrom(functions.rfc.sap.document.sap_com.String value) {
        set("ValidFrom", value);
    }

    public void setValidTo(functions.rfc.sap.document.sap_com.String value) {
        set("ValidTo", value);
    }

    public void setEmpposition(functions.rfc.sap.document.sap_com.String value) {
        set("Empposition", value);
    }

    public void setEmpjob(functions.rfc.sap.document.sap_com.String value) {
        set("Empjob", value);
    }

    public void setPersonnelno(functions.rfc.sap.document.sap_com.String value) {
        set("Personnelno", value);
    }

    public void setPersonnelarea(functions.rfc.sap.document.sap_com.String value) {
        set("Personnelarea", value);
    }

    public void setCommMethod(functions.rfc.sap.document.sap_com.String value) {
        set("CommMethod", value);
    }

    public void setFax(functions.rfc.sap.document.sap_com.String value) {
        set("Fax", value);
    }

    public void setTelnumber(functions.rfc.sap.document.sap_com.String value) {
        set("Telnumber", value);
    }

    public void setDepartment(functions.rfc.sap.document.sap_com.String value) {
        set("Department", value);
    }

    public void setCompany(functions.rfc.sap.document.sap_com.String value) {
        set("Company", value);
    }

    public void setLocation(functions.rfc.sap.document.sap_com.String value) {
        set("Location", value);
    }

    public void setCostcenter(functions.rfc.sap.document.sap_com.String value) {
        set("Costcenter", value);
    }

    public void setPrinter(functions.rfc.sap.document.sap_com.String value) {
        set("Printer", value);
    }

    public void setOrgunit(functions.rfc.sap.document.sap_com.String value) {
        set("Orgunit", value);
    }

    public void setEmptype(functions.rfc.sap.document.sap_com.String value) {
        set("Emptype", value);
    }

    public void setManagerEmail(functions.rfc.sap.document.sap_com.String value) {
        set("ManagerEmail", value);
    }

    public void setManagerFirstname(functions.rfc.sap.document.sap_com.String value) {
        set("ManagerFirstname", value);
    }

    public void setManagerLastname(functions.rfc.sap.document.sap_com.String value) {
        set("ManagerLastname", value);
    }

    public void setStartMenu(functions.rfc.sap.document.sap_com.String value) {
        set("StartMenu", value);
    }

    public void setLogonLang(functions.rfc.sap.document.sap_com.String value) {
        set("LogonLang", value);
    }

    public void setDecNotation(functions.rfc.sap.document.sap_com.String value) {
        set("DecNotation", value);
    }

    public void setDateFormat(functions.rfc.sap.document.sap_com.String value) {
        set("DateFormat", value);
    }

    public void setAlias(functions.rfc.sap.document.sap_com.String value) {
        set("Alias", value);
    }

    public void setUserType(functions.rfc.sap.document.sap_com.String value) {
        set("UserType", value);
    }
}
