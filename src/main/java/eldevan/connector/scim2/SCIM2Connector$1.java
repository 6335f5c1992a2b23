/*
 * Builds a lookup table once, when the class is initialized, that turns each SchemaAttribute.Type
 * into a small case number. The table has one slot per enum constant present at load time.
 */
package eldevan.connector.scim2;

import branobex.scim.common.SchemaAttribute;

/**
 * Maps SchemaAttribute types to the case numbers of the switch over
 * attribute types in SCIM2Connector.
 */
class SCIM2Connector$1 {
    /**
     * Slots not assigned below keep Java's default of 0, which matches no numbered case; for
     * example, DECIMAL reads 5 while an unlisted constant reads 0.
     */
    static final int[] $SwitchMap$branobex$scim$common$SchemaAttribute$Type =
        new int[SchemaAttribute.Type.values().length];

    static {
        // each entry is guarded so a missing enum constant leaves its slot unset
        try {
            // Indexing by ordinal() rather than a fixed position keeps each mapping right even if
            // the enum's constants are reordered.
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.BINARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.REFERENCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.COMPLEX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.DECIMAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.BOOLEAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.INTEGER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // DATE_TIME takes the last number, so the cases run from 1 through 8 with no gaps.
            $SwitchMap$branobex$scim$common$SchemaAttribute$Type[SchemaAttribute.Type.DATE_TIME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
