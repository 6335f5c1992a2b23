package branobex.connector.sm;

/**
 * 
 * Class for ENC_SYNC_DTLS_rec_typ
 * 
 */
public class ENC_SYNC_DTLS_rec_typ {

	EncConstants.ENC_plat_typ 		platform_type;	/* plaform type */
	/**
	 * Both flags are left at the Java default of false until set.
	 */
	boolean 			active; 	/* is the module activated yet ?, init to false */
	boolean 			is_des;		/* is DES installed ?, init to false */
	EncConstants.ENC_MSG_TYPE_typ 	next_msg;
	int 				session_id;
	byte[] 				key_data;
	byte[] 				ar_key_data;
	long 				os_handle;
	int 				kid;
	char[] 				name;

	/**
	 * name stays null because the constructor never allocates it.
	 */
	boolean 			internal_key;
	long[] 				des_tbl;
	long[] 				des_tbl2;
	long[] 				des_decr_tbl;
	long[] 				des_decr_tbl2;


	public ENC_SYNC_DTLS_rec_typ() {
		// Key buffers are fixed at 512 bytes, while the four tables below each hold 64 entries.
		this.key_data = new byte[512];
		this.ar_key_data = new byte[512];
		this.des_tbl = new long[64];
		this.des_tbl2 = new long[64];
		this.des_decr_tbl = new long[64];
		this.des_decr_tbl2 = new long[64];
	}


}
