/*
 * Maps each ProvisioningPlan.ObjectOperation constant, by its ordinal, to a fixed case number from
 * 1 to 6, filled once in a static initializer when the class loads.
 */
package branobex.connector;

import branobex.object.ProvisioningPlan;

/**
 * Switch lookup table mapping {@link ProvisioningPlan.ObjectOperation}
 * constants to their case indexes.
 */
class JDBCConnector$1 {

	static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;

	static {
		// Sized to the constant count, so any slot not assigned below keeps 0.
		$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
		// Catching NoSuchFieldError leaves that one slot at 0 if the constant is missing at run
		// time, while the remaining assignments still run.
		try {
			// For example, if Create has ordinal 0, slot 0 holds 1.
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			// Unlock takes the highest case number, 6.
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Unlock.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
