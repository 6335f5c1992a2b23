/*
 * Pairs an EncConstants error code with a message string, both public fields.
 */
package branobex.connector.sm;

import branobex.tools.Untraced;

@Untraced
public class ENC_ERR_rec_typ {

	public EncConstants.ENC_ERR_CODE_typ err_code;
	public String err_msg;

	/**
	 * @return the err_msg
	 */
	public String getErrorMsg() {
		return err_msg;
	}

}
