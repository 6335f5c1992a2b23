/*
 * Builds a table that maps each ExceptionOperationTypes ordinal to a case number: LOGIN 1,
 * OAUTHLOGIN 2, GETOBJECT 3 and ITERATE 4.
 */
package branobex.connector;

class ForceConnectorExceptionHandler$1 {
	// Maps ExceptionOperationTypes ordinals to switch case indexes
	static final int[] $SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes;

	static {
		// The table is sized by the enum's current constant count, so every ordinal has a slot,
		// and constants that are not listed keep 0.
		$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes = new int[ForceConnectorExceptionHandler.ExceptionOperationTypes.values().length];
		// Each entry is guarded on its own, so a missing constant only swallows NoSuchFieldError
		// and leaves its slot 0, while the other entries are still filled.
		try {
			$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes[ForceConnectorExceptionHandler.ExceptionOperationTypes.LOGIN.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes[ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes[ForceConnectorExceptionHandler.ExceptionOperationTypes.GETOBJECT.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$branobex$connector$ForceConnectorExceptionHandler$ExceptionOperationTypes[ForceConnectorExceptionHandler.ExceptionOperationTypes.ITERATE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
	}
}
