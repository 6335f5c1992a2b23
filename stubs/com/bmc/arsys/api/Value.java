// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): a field value of an entry.
package com.bmc.arsys.api;

import java.util.Objects;

public class Value {
    private final Object value;

    public Value() {
        this.value = null;
    }

    public Value(String value) {
        this.value = value;
    }

    public Value(int value) {
        // Kept as text here; the real API keeps an integer.
        this.value = Integer.toString(value);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Value && Objects.equals(value, ((Value) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    /** The value as text, or null when the field holds no value. */
    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
