/*
 * Holds two eight-element int arrays, input and output, allocated at construction.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

/**
 * ccfb_chaining_rec_typ
 *
 */
@Untraced
class CCFBCHN {

	int[] input = new int[8];
	int[] output = new int[8];

	public CCFBCHN() {
		super();
	}



}
