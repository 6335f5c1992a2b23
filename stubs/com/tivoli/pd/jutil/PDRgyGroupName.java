// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): a group's name in the registry.
package com.tivoli.pd.jutil;

public class PDRgyGroupName {
    private final String rgyName;

    public PDRgyGroupName(String rgyName) {
        this.rgyName = rgyName;
    }

    public String getRgyName() {
        return rgyName;
    }
}
