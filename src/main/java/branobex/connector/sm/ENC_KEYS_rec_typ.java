/*
 * Holds a key count and one eight-int row per key.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

/**
 * 
 * encKeysRecTyp
 * 
 */
@Untraced
public
class ENC_KEYS_rec_typ {

	int num_keys;

	int[][] des_key;

	/**
	 * Leaves des_key null until initializeKeyHolder is called.
	 */
	public ENC_KEYS_rec_typ() {
		super();
	}

	public ENC_KEYS_rec_typ(int numOfKeys) {
		this.num_keys = numOfKeys;
		this.des_key = new int[numOfKeys][8];
	}
	
	/**
	 * Replaces des_key with a new zeroed array, dropping any keys stored earlier.
	 */
	public void initializeKeyHolder(int numOfKeys) {
		this.num_keys = numOfKeys;
		this.des_key = new int[numOfKeys][8];
	}

}
