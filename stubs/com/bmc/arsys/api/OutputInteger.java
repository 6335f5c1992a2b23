// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): an integer filled in by a call.
package com.bmc.arsys.api;

public class OutputInteger {
    private int value;

    public int intValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
