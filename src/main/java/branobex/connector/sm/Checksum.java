package branobex.connector.sm;

import branobex.tools.Untraced;

/**
 * Checksum of a plain buffer, written into the last block of an encrypted message and checked
 * again after decryption (see Encryption.ENC_des_encr and ENC_des_decr).
 */
@Untraced
public class Checksum {

	/**
	 * Computes the 8-byte checksum of buf[0 .. len - 1], one byte per int. Two running sums are
	 * kept: the sum of the bytes (starting at 1) and the sum of those partial sums, both modulo
	 * 2^32. They are written most significant byte first, the first into out[0..3] and the second
	 * into out[4..7], so a changed, dropped or moved byte changes the result.
	 */
	public void ChkSum(int[] buf, int len, int[] out) {
		// sum1 starts at 1, so an empty buffer gives 0,0,0,1,0,0,0,0. Bytes 1, 2 give sum1 = 4 and
		// sum2 = 2 + 4 = 6. out must hold 8 entries.
		long sum1 = 1;
		long sum2 = 0;
		for (int i = 0; i < len; i++) {
			sum1 = (sum1 + (buf[i] & 0xFF)) & 0xFFFFFFFFL;
			sum2 = (sum2 + sum1) & 0xFFFFFFFFL;
		}
		for (int i = 0; i < 4; i++) {
			out[i] = (int) (sum1 >>> (24 - 8 * i)) & 0xFF;
			out[4 + i] = (int) (sum2 >>> (24 - 8 * i)) & 0xFF;
		}
	}
}
