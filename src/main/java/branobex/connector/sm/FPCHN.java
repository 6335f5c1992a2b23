/*
 * Holds two eight-element int arrays, c1 and c2, allocated at construction.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

@Untraced
class FPCHN {

  int[] c1 = null;
  int[] c2 = null;
  
  public FPCHN()
  {
	  c1 = new int[8];
	  c2 = new int[8];
  }	
  
}
