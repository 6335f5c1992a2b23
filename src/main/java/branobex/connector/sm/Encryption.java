/*
 * Loads hex DES keys from a file into a key holder, picks a key pair for a key id, and encrypts or
 * decrypts buffers with single or triple DES in chained-block form. ENC_init_keys must fill the
 * key holder first. ENC_init_key then derives an index from the key id and stores key schedules
 * for that key and the next one in the sync handle. ENC_encr and ENC_decr check the handle state
 * and copy data unchanged when the handle is inactive. Otherwise they dispatch to DesCore or, for
 * triple DES, to ENC_des_encr and ENC_des_decr, which add and verify a length field and checksum.
 * Outcomes are numeric return codes (0 success, 2 out of sync, 3 or 4 failure), with details in
 * the error record.
 */
package branobex.connector.sm;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import branobex.tools.Untraced;

@Untraced
public class Encryption {

	/*
	 * ENC_init_keys - reads the key file and stores the keys in the key handle
	 */

	public long ENC_init_keys(String key_file, ENC_KEYS_rec_typ keys_handle, ENC_ERR_rec_typ err) {

		char[] num_keys_str = new char[5];
		long[] des_key_num = new long[2];
		char[] des_key_str = new char[17];
		char[] destr = new char[9];
		char[] lf = new char[2];
		
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedReader br = null;
		
		String oneLine;
		int left_err_len = 499;

		int rc = 0;

		try {

			 fstream = new FileInputStream(key_file);
	         // Get the object of DataInputStream
	         in = new DataInputStream(fstream);
	         br = new BufferedReader(new InputStreamReader(in));
			
			// The first line must be exactly four characters, e.g. "0012" for twelve keys;
			// otherwise 4 is returned without filling err. A four-character line that is not a
			// number throws NumberFormatException, which is not caught here.
			oneLine = br.readLine();
			
			if (oneLine == null || oneLine.length() != 4) {

				System.out.println("Invalid value for number of keys ");

				return 4;

			}

			int numOfKeys = Integer.parseInt(oneLine);
			// This catches "0000" and negatives such as "-001"; four characters can never exceed
			// 9999.
			if (numOfKeys < 1 || numOfKeys > 9999) {
				System.out.println("Invalid number of keys ");

				return 4;

			}
			
			// The holder is sized before any des_key row is written.
			keys_handle.initializeKeyHolder(numOfKeys);

			// Each following line holds one key as 16 hex digits split into two 32-bit halves,
			// e.g. "0123456789ABCDEF" gives 0x01234567 and 0x89ABCDEF, stored as bytes 01 23 45 67
			// 89 AB CD EF in des_key[i][0..7].
			for (int i = 0; i < numOfKeys; i++) {
				
				oneLine = br.readLine();
				if(oneLine!=null && oneLine.length() != 16) {
				}
				
				String partOne = oneLine.substring(0, 8);
				Long keyOne = Long.parseLong(partOne, 16);
				String partTwo = oneLine.substring(8);
				Long keyTwo = Long.parseLong(partTwo, 16);
				
				copyLongToArray(0, keyOne, keys_handle.des_key[i]);
				copyLongToArray(4, keyTwo, keys_handle.des_key[i]);
				
				
			}

		} catch (FileNotFoundException fileNotFound) {
			// FileNotFoundException must be caught before its superclass IOException; both map to
			// ENC_IO_OPEN_ERR and return 4.
			err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_IO_OPEN_ERR;
			err.err_msg = "ENC_init_keys : " + fileNotFound.getMessage();
			return 4;
		} catch (IOException e) {
			err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_IO_OPEN_ERR;
			err.err_msg = "ENC_init_keys : " + e.getMessage();
			return 4;
		}
		finally{
			// Closing the DataInputStream also closes the FileInputStream it wraps.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					//logging error message.
					System.out.println("Exeception while closing the deskey file. " + e.getMessage());
				}
			}
		}

		// rc is never changed, so reaching here means success (0).
		return rc;

	}

	/**
	 * Writes the low 32 bits of value, most significant byte first,
	 * into data[StartIndex .. StartIndex + 3].
	 */
	private void copyLongToArray(int StartIndex, long value, int[] data) {
		long bitMask = 0x000000FF;

		long temp = value;

		// The loop runs from the highest index down, taking the low byte and then shifting right
		// without sign. For example, 0x89ABCDEF at start 4 gives data[7]=0xEF, data[6]=0xCD,
		// data[5]=0xAB, data[4]=0x89; bits above 32 are dropped.
		for (int i = StartIndex + 3; i >= StartIndex; --i) {
			data[i] = (int) (temp & bitMask);

			temp = (temp >>> 8);
		}

		return;
	}
	
	/**
	 * Builds a value from data[StartIndex .. StartIndex + 3], most significant byte first.
	 */
	private long copyArrayToLong(int StartIndex, long value, int[] data) {
		// The incoming value is discarded; only the returned value matters.
		value = 0;
		
		for (int i = StartIndex; i < StartIndex + 4; ++i) {
			if (i > StartIndex) {
				value <<= 8;
			}
			// Masking keeps each element to 8 bits, and the shift before every byte except the
			// first packs four bytes into 32 bits, e.g. {0x01,0x23,0x45,0x67} gives 0x01234567.
			value |= data[i] & 0xFF;
		}

		return value;
	}
	
	/*
	 * Selects the keys for the given key id and prepares the encryption handle
	 */
	public long ENC_init_key(byte[] key, int key_id_len, boolean active, ENC_KEYS_rec_typ keys_hndl, ENC_SYNC_DTLS_rec_typ enc_handle, ENC_ERR_rec_typ err) {
		
		int left_err_len = 499;
		
		long k1 = 0;
		long k2 = 0;
		long k3 = 0;
		int i = 0;

		// Signed bytes are widened to 0..255 because DesCore works on int arrays.
		int[] key_id = new int[key.length];
		for(i = 0; i < key.length; ++i){
			key_id[i] = (key[i] & 0xFF);
		}
		
		int[] key1 = new int[16];
		DesCore des = new DesCore();
		
		// make_random fills key1 from the key id; only its first eight entries are read back
		// below.
		des.make_random(key_id, key_id_len, key1);
		
		k1 = copyArrayToLong(0, k1, key1);
		k2 = copyArrayToLong(4, k2, key1);
		// Both words are at most 0xFFFFFFFF, so k3 is non-negative and the modulo yields an index
		// in [0, num_keys). For example, k1=0x10 and k2=0x03 give k3=19, and with 5 keys the index
		// is 4.
		k3 = k1 ^ k2;
		
		int key_idx = (int)(k3 % keys_hndl.num_keys);
		
		// The handle is reset to a synced, DES, external-key state, so ENC_encr and ENC_decr pass
		// their state check and use auth 1 with add_len 4.
		enc_handle.active = active;
		enc_handle.os_handle = 0;
		enc_handle.name = null;
		enc_handle.is_des = true;
		enc_handle.next_msg = EncConstants.ENC_MSG_TYPE_typ.ENC_MSG_SYNCED;
		enc_handle.internal_key = false;
		
		if(active)
		{
			// Schedules with direction 1 and -1 are built for the selected key, then for the next
			// key. The next index wraps modulo the key count, e.g. index 4 of 5 is followed by 0.
			des.ksf(keys_hndl.des_key, key_idx, enc_handle.des_tbl, 1);
			des.ksf(keys_hndl.des_key, key_idx, enc_handle.des_decr_tbl, -1);

			key_idx++;
			key_idx = key_idx % keys_hndl.num_keys;

			des.ksf(keys_hndl.des_key, key_idx, enc_handle.des_tbl2, 1);
			des.ksf(keys_hndl.des_key, key_idx, enc_handle.des_decr_tbl2, -1);
		}
		else{
			// An inactive handle has no schedules; ENC_encr and ENC_decr copy the data before any
			// table would be used.
			enc_handle.des_tbl = null;
			enc_handle.des_tbl2 = null;
			enc_handle.des_decr_tbl = null;
			enc_handle.des_decr_tbl2 = null;
		}

		return 0 ;
	}
	
	
	/*
	 * Encrypts buf_in into buf_out with the given algorithm
	 */
	public long ENC_encr(ENC_SYNC_DTLS_rec_typ enc_handle, byte[] buf_in, int in_len, EncConstants.ENC_ENCR_ALGRTM enc_algorithm, byte[] buf_out, Integer out_len, ENC_ERR_rec_typ err){
		
		STRCHN chain = new STRCHN();
		
		int auth;
		int add_len;
		
		// Encryption is refused unless the handle is synced, returning 2 with ENC_IN_SYNC.
		if (enc_handle.next_msg != EncConstants.ENC_MSG_TYPE_typ.ENC_MSG_SYNCED) {
			err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_IN_SYNC;
			return 2;
		}

		// Empty input returns 0 and leaves buf_out untouched.
		if (in_len == 0) {
			out_len = 0;
			return 0;
		}
		
		// With an internal key there is no authentication and no extra length. Otherwise auth is
		// 1, which is passed to strenc, and add_len is 4.
		if (enc_handle.internal_key) {
			auth = 0;
			add_len = 0;
		} else {
			auth = 1;
			add_len = 4;
		}
		
		// For an inactive handle, buf_out must hold at least in_len bytes for the plain copy.
		if (!enc_handle.active) {
			
			System.arraycopy(buf_in, 0, buf_out, 0, in_len);
			out_len = in_len + add_len;
			return 0;
		}

		if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_SMALLBUFF){
			
		}
		else if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES){
			DesCore des = new DesCore();
			
			// Triple DES pairs the first key's direction-1 table with the second key's direction
			// -1 table; ENC_des_encr applies them as first, second, first on every block.
			ENC_des_encr(enc_handle.des_tbl, enc_handle.des_decr_tbl2, EncConstants.ENC_ENCR_ALGRTM.ENC_TDES, buf_in, in_len, true, true, buf_out, out_len, err);
			
		}
		else if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_DES){
			
			DesCore des = new DesCore();
			// A fresh chain state is used for each call, so no chaining carries over between
			// messages.
			des.strenc (buf_in, buf_out, in_len, chain, enc_handle.des_tbl, auth);
			
			des = null;
			
		}
		return 0;
	}
	
	
	/**
	 * Mirrors ENC_encr with the same state checks, but allocates buf_out.data itself and returns
	 * the decryption result code.
	 */
	public long ENC_decr(ENC_SYNC_DTLS_rec_typ enc_handle, byte[] buf_in, int in_len, EncConstants.ENC_ENCR_ALGRTM enc_algorithm, MsgObject buf_out, Integer out_len, ENC_ERR_rec_typ err){
		
		STRCHN chain = new STRCHN();
		long rc = -1;
		int auth;
		int add_len;
		
		if (enc_handle.next_msg != EncConstants.ENC_MSG_TYPE_typ.ENC_MSG_SYNCED) {
			err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_IN_SYNC;
			return 2;
		}

		if (in_len == 0) {
			out_len = 0;
			return 0;
		}
		
		if (enc_handle.internal_key) {
			auth = 0;
			add_len = 0;
		} else {
			auth = 1;
			add_len = 4;
		}
		
		if (!enc_handle.active) {
			
			buf_out.data = new byte[in_len];
			System.arraycopy(buf_in, 0, buf_out.data, 0, in_len);
			out_len = in_len + add_len;
			return 0;
		}
		
		if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_SMALLBUFF){
			
		}
		else if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES){
			
			// This uses the inverse pairing of ENC_encr, the first key's direction -1 table and
			// the second key's direction 1 table, so the first, second, first sequence undoes the
			// encryption.
			rc = ENC_des_decr(enc_handle.des_decr_tbl, enc_handle.des_tbl2, EncConstants.ENC_ENCR_ALGRTM.ENC_TDES, buf_in, in_len, true, true, buf_out, out_len, err);
			
		}
		else if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_DES){
			
			DesCore des = new DesCore();
			
			// The last add_len bytes are excluded from the output size, e.g. in_len 20 with auth
			// gives a 16-byte buffer.
			buf_out.data = new byte[in_len - add_len];
			
			rc = des.strdec(buf_in, buf_out.data, in_len - add_len, chain, enc_handle.des_tbl, auth); 
			
			out_len = new Integer(in_len - add_len);
			
			// Any non-zero strdec result is reported as 4.
			if (rc != 0) {
				
				return 4;
				
			}
			
			
		}
		
		// For ENC_SMALLBUFF, rc keeps its initial -1.
		return rc;
	}
	
	/**
	 * Builds padding + 7-digit length + optional checksum trailer, then chains blocks so each
	 * plaintext block is XORed with the previous ciphertext block before encryption.
	 */
	public long ENC_des_encr(long[] des_tbl, long[] des_tbl2, EncConstants.ENC_ENCR_ALGRTM enc_algorithm, byte[] buf_in, int in_len, boolean add_len, boolean chksum, byte[] buf_out, int out_len, ENC_ERR_rec_typ err) {
		
		int calc_len = 0;
		int left_err_len = 0;
	    int[] tmp_buf = null;
	    int[] tmp_buf1 = new int[EncConstants.DESLEN];
	    int[] chksum_buff = new int[EncConstants.DESLEN];
	    byte[] iv = "EagleEye".getBytes();
		
		if (add_len)
	    {
	    	
	    	int checksum_len = 0;
	    	if (chksum)
	    		checksum_len = EncConstants.DESLEN;
	    	else
	    		checksum_len = 0;
	    	
	    	// The total rounds up to a multiple of 16. If DESLEN is 8, in_len 10 with checksum
	    	// gives 10+8+8=26, and 26%16=10, so 6 pad bytes make 32.
	    	if ((in_len + EncConstants.DESLEN + checksum_len) % 16 == 0)
	    		calc_len = in_len + EncConstants.DESLEN + checksum_len;
	    	else
	    		calc_len = in_len + EncConstants.DESLEN + checksum_len + (16 - (in_len + EncConstants.DESLEN + checksum_len) % 16);
	    
	    	// A buffer smaller than the rounded length returns 3 with ENC_OUTBUF_SMALL before
	    	// anything is written.
	    	if (out_len < calc_len)
	    	{	
	    		//Fill the error information
	    		err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_OUTBUF_SMALL;
	    		err.err_msg = "ENC_des_encr : Expected length is " + calc_len + " while provided lenght is " + out_len;
	    		return 3;
	    	}
	    }
	    
	    else{
	    	// Without the trailer, in_len itself must be a whole number of blocks.
	    	calc_len = in_len;	    	
	    }
	    
	    // Four spare slots are added, and all of buf_in is copied, not just in_len bytes, so
	    // buf_in.length must not exceed calc_len + 4.
	    tmp_buf = new int[calc_len + 4];	    
	    for (int k = 0; k < buf_in.length; ++k)
	    	tmp_buf[k] = buf_in[k] & 0xFF;
	    
	    
	    if (add_len && enc_algorithm != EncConstants.ENC_ENCR_ALGRTM.ENC_SMALLBUFF)
	    {	
	    	
	    	if (chksum)
	    	{
	    		// The length is written as zero-padded decimal ASCII at the start of the
	    		// second-last block, e.g. 10 becomes "0000010". Bytes between the data and this
	    		// field stay zero.
	    		byte[] tmp = String.format("%07d", in_len).getBytes();
	    		
	    		int copyToIndex = calc_len - EncConstants.DESLEN - EncConstants.DESLEN;
	    		for(int k = 0; k < 7; ++k){
	    			
	    			tmp_buf[copyToIndex++] = tmp[k] & 0xFF;
	    		}
	    		
	    		// The checksum covers everything before the last block, including the length
	    		// field, and fills the last block.
	    		Checksum chk = new Checksum();
	    		chk.ChkSum(tmp_buf, calc_len - EncConstants.DESLEN, chksum_buff);

	    		
	    		copyToIndex = calc_len - EncConstants.DESLEN;
	    		for(int k = 0; k < 8; ++k){
	    			
	    			tmp_buf[copyToIndex++] = chksum_buff[k] & 0xFF;
	    		}
	    		
	    		tmp = null;
	    		chk = null;
	    	}
	    	else{
	    		// Without a checksum, the length field goes at the start of the last block.
	    		byte[] tmp = String.format("%07d", in_len).getBytes();
	    		
	    		int copyToIndex = calc_len - EncConstants.DESLEN;
	    		for(int k = 0; k < 7; ++k){
	    			
	    			tmp_buf[copyToIndex++] = tmp[k] & 0xFF;
	    		}
	    		tmp = null;
	    		
	    	}
	    }
	    
	    // Only triple DES XORs the first block with the fixed 8-byte IV; single DES chains from an
	    // implicit zero start.
	    if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES)
	    {
	    	for(int i = 0; i < EncConstants.DESLEN; ++i){
	    		tmp_buf[i] = tmp_buf[i] ^ (iv[i]  & 0xFF);
	    	}
	    }
	    
	    int[] inpBuffer = new int[EncConstants.DESLEN];
		int[] outBuffer = new int[EncConstants.DESLEN];
		
		DesCore des = new DesCore();
		// The loop stops one block short because its chaining step XORs ciphertext into block i+1,
		// which does not exist after the final block.
		for (int i = 0; i < calc_len / EncConstants.DESLEN - 1; ++i)
		{
			
			System.arraycopy(tmp_buf, i * EncConstants.DESLEN, inpBuffer, 0, EncConstants.DESLEN);
			
			des.desf(inpBuffer, outBuffer, des_tbl);
			
			if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES)
			{
				System.arraycopy(outBuffer, 0, tmp_buf1, 0, EncConstants.DESLEN);
				des.desf(tmp_buf1, outBuffer, des_tbl2);
				System.arraycopy(outBuffer, 0, tmp_buf1, 0, EncConstants.DESLEN);
				des.desf(tmp_buf1, outBuffer, des_tbl);
			}
			
			des.COPYDDW(buf_out, (i * EncConstants.DESLEN), outBuffer, 0);
			
			for (int j = 0; j < EncConstants.DESLEN; ++j)
			{
				tmp_buf[(i + 1) * EncConstants.DESLEN + j] = (tmp_buf[(i + 1) * EncConstants.DESLEN + j] ^ buf_out[(i * EncConstants.DESLEN) + j]) & 0xFF;
			}
		}
		
		
		
		// The final block is encrypted the same way but without the chaining step.
		int i = calc_len / EncConstants.DESLEN - 1;
		
		System.arraycopy(tmp_buf, i * EncConstants.DESLEN, inpBuffer, 0, EncConstants.DESLEN);
		
		des.desf(inpBuffer, outBuffer, des_tbl );
		
		if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES)
		{
			System.arraycopy(outBuffer, 0, tmp_buf1, 0, EncConstants.DESLEN);
			des.desf(tmp_buf1, outBuffer, des_tbl2 );
			System.arraycopy(outBuffer, 0, tmp_buf1, 0, EncConstants.DESLEN);
			des.desf(tmp_buf1, outBuffer, des_tbl);
		}
		
		des.COPYDDW( buf_out, (i * EncConstants.DESLEN) , outBuffer, 0);
		
		
		out_len = calc_len;
		tmp_buf = null;
		tmp_buf1 = null;
		inpBuffer = null;
		outBuffer = null;
		
		String[] tmpHexOut = new String[buf_out.length];
	    for (int j = 0; j < buf_out.length; ++j)
	    	tmpHexOut[j] = Integer.toHexString(buf_out[j] & 0xFF);
		
		return 0;	
	}
	
	
	/**
	 * Reverses ENC_des_encr: decrypts each block, undoes the chaining, then optionally verifies
	 * the checksum and trims to the stored length.
	 */
	public long ENC_des_decr(long[] des_tbl, long[] des_tbl2, EncConstants.ENC_ENCR_ALGRTM enc_algorithm, byte[] buf_in,
						int in_len, boolean ret_orig_len, boolean chksum, MsgObject buf_out, int out_len, ENC_ERR_rec_typ err) {

		int[] tmp_buf = null;
		int[] tmp_buf1 = new int[8];
		int[] chksum_buff = new int[8];
		byte[] iv = "EagleEye".getBytes();
		int orig_len=0;
		
		// Input must be whole 16-byte units, e.g. 32 is accepted and 24 returns 3.
		if (in_len % 16 != 0)
		{	
			//Fill the error information
			err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_DECR_NOSMALLBUF;
			err.err_msg = "ENC_des_decr : Input length "+ in_len +" is incorrect";
			return 3;
		}
		
		tmp_buf = new int[in_len + 4];
		for (int k = 0; k < buf_in.length; ++k)
	    	tmp_buf[k] = buf_in[k] & 0xFF;
		
		int[] inpBuffer = new int[8];
		int[] outBuffer = new int[8];
		
		
		int[] tmp_buf_out = new int[in_len + 4];
		int copyIndex = 0;
		
		DesCore des = new DesCore();
		// Each block is decrypted independently here; chaining is undone afterwards using the
		// original ciphertext in buf_in.
		for (int i = 0; i < in_len / 8; ++i)
		{
			
			System.arraycopy(tmp_buf, i * 8, inpBuffer, 0, 8);
			des.desf(inpBuffer, outBuffer, des_tbl);
			
			if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES)
			{
				System.arraycopy(outBuffer, 0, tmp_buf1, 0, 8);
				des.desf(tmp_buf1, outBuffer, des_tbl2 );
				System.arraycopy(outBuffer, 0, tmp_buf1, 0, 8);
				des.desf(tmp_buf1, outBuffer, des_tbl);
			}
			
			System.arraycopy(outBuffer, 0, tmp_buf_out, copyIndex, 8);
			copyIndex += 8;
		}
		
		inpBuffer = null;
		outBuffer = null;
		
		
		// Every block from the second on is XORed with the previous ciphertext block, recovering
		// the plaintext.
		for (int i = 1; i < (in_len / 8); ++i)
		  for (int j = 0; j < 8; ++j)
		    tmp_buf_out[i * 8 + j] = (tmp_buf_out[i * 8 + j] ^ buf_in[(i - 1) * 8 + j] & 0xFF) & 0xFF;

		if (enc_algorithm == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES)
		  for (int i = 0; i < 8; ++i)
		    tmp_buf_out[i] = (tmp_buf_out[i] ^ iv[i] & 0xFF) & 0xFF;
		
		if (ret_orig_len)
		{
			if (enc_algorithm != EncConstants.ENC_ENCR_ALGRTM.ENC_SMALLBUFF)
			{
				int index = 0;
				if (chksum)
				{
					Checksum chk = new Checksum();
					// The checksum is recomputed over all but the last block and compared byte by
					// byte with the last block; a mismatch returns 3 with ENC_DECR_AUTH_FAIL.
					chk.ChkSum(tmp_buf_out, in_len - EncConstants.DESLEN, chksum_buff );
					
					boolean isChecksumMatching = true;
					
					index = in_len - EncConstants.DESLEN;
					for(int k = 0; k < 8; ++k){
						   if(tmp_buf_out[index + k] != (chksum_buff[k] & 0xFF)){
							   isChecksumMatching = false;
							   break;
						   }
					}
					
					if (!isChecksumMatching){
						
						//Fill the error information
						err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_DECR_AUTH_FAIL;
						err.err_msg = "ENC_des_decr : Checksum mismatch.";
						return 3;
						
					}
					
					chk = null;
					
					// With a checksum, the length field starts at the second-last block.
					index = in_len - EncConstants.DESLEN - EncConstants.DESLEN;
					
				}
				else{
					index = in_len - EncConstants.DESLEN - EncConstants.DESLEN;
				}
				
				
				byte[] tmp_len = new byte[7];
				for(int x = 0; x < 7; ++x){
					tmp_len[x] = (byte)(tmp_buf_out[index++] & 0xFF);
				}
				
				// Seven ASCII digits are parsed, e.g. "0000010" gives 10; non-digits throw
				// NumberFormatException, which is not caught here.
				orig_len = (Integer.parseInt(new String(tmp_len)));
				
				// The stored length must be non-negative and fit before the trailer blocks;
				// otherwise 3 is returned with ENC_DECR_ORIGLEN.
				if ((chksum && orig_len > in_len - EncConstants.DESLEN - EncConstants.DESLEN ) || 
						(!chksum && orig_len > in_len - EncConstants.DESLEN)  || 
						(orig_len < 0))
				{	
					//Fill the error information
					err.err_code = EncConstants.ENC_ERR_CODE_typ.ENC_DECR_ORIGLEN;
					err.err_msg = "ENC_des_decr : Invalid buffer length.";
					return 3;
					
				}
				
			}
			// For ENC_SMALLBUFF, orig_len stays 0, so buf_out.data is an empty array.
			buf_out.data = new byte[orig_len];
			for(int i = 0; i < orig_len; ++i){
				buf_out.data[i] = (byte)(tmp_buf_out[i] & 0xFF);
			}
			buf_out.len = orig_len;
		}
		else
		{
			// Without ret_orig_len, buf_out.data must already be allocated with at least in_len
			// bytes by the caller.
			out_len = in_len;
			for(int i = 0; i < in_len; ++i){
				buf_out.data[i] = (byte)(tmp_buf_out[i] & 0xFF);
			}
		}

		des = null;
		tmp_buf = null;
		tmp_buf1 = null;
		tmp_buf_out = null;
		
		chksum_buff = null;
		
		return 0;
	}

}
