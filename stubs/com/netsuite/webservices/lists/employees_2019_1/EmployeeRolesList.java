// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the roles given to an employee.
package com.netsuite.webservices.lists.employees_2019_1;

public class EmployeeRolesList {
    private EmployeeRoles[] roles;
    private Boolean replaceAll;

    public EmployeeRoles[] getRoles() {
        return roles;
    }

    public void setRoles(EmployeeRoles[] roles) {
        this.roles = roles;
    }

    public Boolean getReplaceAll() {
        return replaceAll;
    }

    public void setReplaceAll(Boolean replaceAll) {
        this.replaceAll = replaceAll;
    }

}
