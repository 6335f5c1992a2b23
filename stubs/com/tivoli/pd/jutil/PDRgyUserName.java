// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): a user's name in the registry.
package com.tivoli.pd.jutil;

public class PDRgyUserName {
    private final String rgyName;
    private final String firstName;
    private final String lastName;

    public PDRgyUserName(String rgyName, String firstName, String lastName) {
        this.rgyName = rgyName;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getRgyName() {
        return rgyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
