/*
 * Holds three eight-int arrays and a length count, with no behaviour.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

@Untraced
class STRCHN 
{

	int[] i0 = new int[8];
	int[] o0 = new int[8];
	int[] fh2 = new int[8];
	int lentail;
	
	public STRCHN()
	{
		
	}
}
