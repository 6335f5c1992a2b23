package eldevan.connector.aws;

import eldevan.Item;

/**
 * Maps Item.Operation constants to the case indexes used by a switch in AWSConnector.
 */
class AWSConnector$2 {

	/**
	 * Indexed by ordinal, so the array length follows the enum size at load time; any constant not
	 * set below keeps 0, which matches no case.
	 */
	static final int[] $SwitchMap$eldevan$Item$Operation = new int[Item.Operation.values().length];

	static {
		try {
			// NoSuchFieldError is swallowed so a constant missing from the loaded enum leaves its
			// slot at 0 instead of failing class initialization.
			$SwitchMap$eldevan$Item$Operation[Item.Operation.Add.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$eldevan$Item$Operation[Item.Operation.Remove.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$eldevan$Item$Operation[Item.Operation.Set.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}

}
