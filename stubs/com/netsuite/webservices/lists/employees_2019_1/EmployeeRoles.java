// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): one role given to an employee.
package com.netsuite.webservices.lists.employees_2019_1;

public class EmployeeRoles {
    private com.netsuite.webservices.platform.core_2019_1.RecordRef selectedRole;

    public com.netsuite.webservices.platform.core_2019_1.RecordRef getSelectedRole() {
        return selectedRole;
    }

    public void setSelectedRole(com.netsuite.webservices.platform.core_2019_1.RecordRef selectedRole) {
        this.selectedRole = selectedRole;
    }

}
