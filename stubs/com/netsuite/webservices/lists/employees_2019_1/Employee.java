// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): an employee record.
package com.netsuite.webservices.lists.employees_2019_1;

/**
 * This stub holds only a few fields of the SuiteTalk employee record, which has many more, such as
 * middle name and hire date.
 */
public class Employee extends com.netsuite.webservices.platform.core_2019_1.Record {
    private String entityId;
    private String firstName;
    private String lastName;
    private String email;
    private String title;
    private String phone;
    private Boolean isInactive;
    private Boolean giveAccess;
    private String password;
    private String password2;
    private Boolean requirePwdChange;
    private com.netsuite.webservices.platform.core_2019_1.RecordRef subsidiary;
    private com.netsuite.webservices.platform.core_2019_1.RecordRef supervisor;
    private com.netsuite.webservices.platform.core_2019_1.RecordRef department;
    private EmployeeRolesList rolesList;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getIsInactive() {
        return isInactive;
    }

    public void setIsInactive(Boolean isInactive) {
        this.isInactive = isInactive;
    }

    public Boolean getGiveAccess() {
        return giveAccess;
    }

    public void setGiveAccess(Boolean giveAccess) {
        this.giveAccess = giveAccess;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public Boolean getRequirePwdChange() {
        return requirePwdChange;
    }

    public void setRequirePwdChange(Boolean requirePwdChange) {
        this.requirePwdChange = requirePwdChange;
    }

    public com.netsuite.webservices.platform.core_2019_1.RecordRef getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(com.netsuite.webservices.platform.core_2019_1.RecordRef subsidiary) {
        this.subsidiary = subsidiary;
    }

    public com.netsuite.webservices.platform.core_2019_1.RecordRef getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(com.netsuite.webservices.platform.core_2019_1.RecordRef supervisor) {
        this.supervisor = supervisor;
    }

    public com.netsuite.webservices.platform.core_2019_1.RecordRef getDepartment() {
        return department;
    }

    public void setDepartment(com.netsuite.webservices.platform.core_2019_1.RecordRef department) {
        this.department = department;
    }

    public EmployeeRolesList getRolesList() {
        return rolesList;
    }

    public void setRolesList(EmployeeRolesList rolesList) {
        this.rolesList = rolesList;
    }

}
