/*
 * Holds two FPCHN instances created on construction, an eight-int tail array and its length.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

@Untraced
class STRFP 
{
	FPCHN cc1;
	FPCHN cc2;
	int[] tail = new int[8];
	int lentail;
	
	public STRFP()
	{
		cc1 = new FPCHN();
		cc2 = new FPCHN();
	}
}
