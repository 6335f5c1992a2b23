/*
 * Holds a lookup table that turns each Item.Operation ordinal into a case number (Set 1, Add 2,
 * Remove 3), filled once on class load; any other ordinal stays 0.
 */
package eldevan.connector.okta;

import eldevan.Item;

class OktaConnector$1 {
    // Maps each Item.Operation constant to its case index in OktaConnector's switch
    static final int[] $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];

    static {
        // Each assignment has its own try, so a constant that is missing at run time is skipped
        // and does not stop the class from loading.
        try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
