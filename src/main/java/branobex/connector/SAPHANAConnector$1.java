/*
 * Builds, once at class load, a table indexed by ObjectOperation ordinal that holds case numbers 1
 * to 6 for Create through Delete. A switch can then read the table by ordinal instead of relying
 * on the enum's own order, and any constant not listed keeps zero.
 */
package branobex.connector;

import branobex.object.ProvisioningPlan;

/**
 * Maps ProvisioningPlan.ObjectOperation constants to the case indexes used by
 * the operation switch in SAPHANAConnector.
 */
class SAPHANAConnector$1 {

	static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;

	static {
		// Sized from values() so every ordinal, even an unlisted one, stays within bounds.
		$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
		// Constants missing from the runtime enum are skipped
		try {
			// Create maps to 1 whatever its position in the enum.
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Unlock.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			// Each entry is keyed by ordinal() at load time, so reordering the enum leaves these
			// case numbers unchanged.
			$SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}

}
