package branobex.connector.sm;

/**
 * 
 * Class to hold ENC_SYNC_MSG_typ for sync security module.
 * 
 */
public class ENC_SYNC_MSG_typ {

    EncConstants.ENC_MSG_TYPE_typ	msg_type;						/* message type */
    int							session_id;						/* Session ID */
    /**
     * The active flag starts false until it is set.
     */
    boolean						active;							/* is the module activated yet ? */
    boolean						is_des;							/* DES or Triple-DES */
    byte[] ar_msg;	/* plaintext */
    
    /**
     * Constructor
     */
    public ENC_SYNC_MSG_typ() {
        // The message buffer is fixed at 256 bytes, and anything longer has to be split by the
        // caller.
        this.ar_msg = new byte[256];
    }

}
