package branobex.connector.sm;

/**
 * Constants of the sync security module: the DES block length and the enumerations that the
 * module's records (ENC_SYNC_DTLS_rec_typ, ENC_SYNC_MSG_typ, ENC_ERR_rec_typ) and Encryption use.
 */
public class EncConstants {

	/** Length in bytes of one DES block. */
	public static final int DESLEN = 8;

	/** Platform of the peer module. */
	public enum ENC_plat_typ {
	}

	/** State of the message exchange: encryption and decryption run only once synced. */
	public enum ENC_MSG_TYPE_typ {
		ENC_MSG_SYNCED
	}

	/** Error codes set in ENC_ERR_rec_typ.err_code. */
	public enum ENC_ERR_CODE_typ {
		ENC_IO_OPEN_ERR,
		ENC_IN_SYNC,
		ENC_OUTBUF_SMALL,
		ENC_DECR_NOSMALLBUF,
		ENC_DECR_AUTH_FAIL,
		ENC_DECR_ORIGLEN
	}

	/**
	 * Encryption algorithms. The numbers are the ones ConnectSM passes: 0 for "E" (DES), 2 for
	 * "T" (triple DES).
	 */
	public enum ENC_ENCR_ALGRTM {
		ENC_DES(0),
		ENC_SMALLBUFF(1),
		ENC_TDES(2);

		private final int value;

		ENC_ENCR_ALGRTM(int value) {
			this.value = value;
		}

		/**
		 * @return the algorithm with the given number, or null when none has it.
		 */
		public static ENC_ENCR_ALGRTM encTypeFromInt(int encType) {
			// Any number other than 0, 1 or 2 gives null, which callers must check before use.
			for (ENC_ENCR_ALGRTM alg : values()) {
				if (alg.value == encType) {
					return alg;
				}
			}
			return null;
		}
	}
}
