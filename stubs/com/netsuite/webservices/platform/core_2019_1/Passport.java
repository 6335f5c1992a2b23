// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the credentials of a login.
package com.netsuite.webservices.platform.core_2019_1;

public class Passport {
    private String email;
    private String password;
    private String account;
    private RecordRef role;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public RecordRef getRole() {
        return role;
    }

    public void setRole(RecordRef role) {
        this.role = role;
    }

}
