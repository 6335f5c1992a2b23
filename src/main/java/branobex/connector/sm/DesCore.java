package branobex.connector.sm;

import branobex.tools.Untraced;

/**
 * DES primitives of the sync security module: key selection from a key id (make_random), the key
 * schedule (ksf), one block (desf) and the DES stream mode with its 4-byte authenticator (strenc,
 * strdec). Blocks are held one byte per int, as Encryption keeps them.
 */
@Untraced
public class DesCore {

	/**
	 * Table entries are 1-based bit positions from the most significant bit, as permute reads
	 * them. IP and FP apply to 64 bits, E and P to 32, PC1 to the 64-bit key and PC2 to 56 bits.
	 */
	private static final int[] IP = { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
			62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1,
			59, 51, 43, 35, 27, 19, 11, 3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };

	private static final int[] FP = { 40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
			38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28,
			35, 3, 43, 11, 51, 19, 59, 27, 34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };

	private static final int[] E = { 32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13,
			14, 15, 16, 17, 16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28,
			29, 30, 31, 32, 1 };

	private static final int[] P = { 16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10, 2, 8,
			24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };

	private static final int[] PC1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59,
			51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38,
			30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };

	private static final int[] PC2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26,
			8, 16, 7, 27, 20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34,
			53, 46, 42, 50, 36, 29, 32 };

	/**
	 * Left rotations of the two 28-bit key halves per round. They add up to 28, so the halves are
	 * back at their start after 16 rounds.
	 */
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };

	/**
	 * Eight boxes of 64 entries each, read by f at row * 16 + col.
	 */
	private static final int[][] S = {
			{ 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12,
					11, 9, 5, 3, 8, 4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4,
					9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
			{ 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1,
					10, 6, 9, 11, 5, 0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3,
					15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
			{ 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5,
					14, 12, 11, 15, 1, 13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0,
					6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
			{ 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2,
					12, 1, 10, 14, 9, 10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10,
					1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
			{ 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15,
					10, 3, 9, 8, 6, 4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1,
					14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
			{ 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13,
					14, 0, 11, 3, 8, 9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9,
					5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
			{ 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5,
					12, 2, 15, 8, 6, 1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1,
					4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
			{ 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6,
					11, 0, 14, 9, 2, 7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4,
					10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

	/**
	 * Derives 16 bytes from a key id (the SIID of a message). The id bytes are folded into a
	 * 32-bit seed (seed * 31 + byte), and the seed drives a linear congruential generator
	 * (x * 1103515245 + 12345 modulo 2^32) whose bits 16-23 give one byte per step. Both peers
	 * derive the same bytes from the same id, and so select the same key.
	 */
	public void make_random(int[] key_id, int key_id_len, int[] key) {
		// int arithmetic wraps, so the fold and the generator are both modulo 2^32 without
		// masking. Id bytes 1, 2 give the seed 1 * 31 + 2 = 33.
		int x = 0;
		for (int i = 0; i < key_id_len; i++) {
			x = x * 31 + (key_id[i] & 0xFF);
		}
		// Fills key.length bytes, so the caller decides how many.
		for (int i = 0; i < key.length; i++) {
			x = x * 1103515245 + 12345;
			// The unsigned shift keeps bits 16-23 right when x is negative.
			key[i] = (x >>> 16) & 0xFF;
		}
	}

	/**
	 * Computes the schedule of key des_key[key_idx] into tbl: the 16 round keys (48 bits each),
	 * in the order of encryption when direction is 1, reversed (for decryption) otherwise.
	 */
	public void ksf(int[][] des_key, int key_idx, long[] tbl, int direction) {
		// Only the first 8 entries of des_key[key_idx] are read.
		long key = toLong(des_key[key_idx], 0);
		long cd = permute(key, 64, PC1);
		// PC1 yields 56 bits: C is the upper 28, D the lower 28.
		long c = cd >>> 28;
		long d = cd & 0xFFFFFFFL;
		for (int round = 0; round < 16; round++) {
			c = ((c << SHIFTS[round]) | (c >>> (28 - SHIFTS[round]))) & 0xFFFFFFFL;
			d = ((d << SHIFTS[round]) | (d >>> (28 - SHIFTS[round]))) & 0xFFFFFFFL;
			long k = permute((c << 28) | d, 56, PC2);
			// Reversing the order of the round keys is all decryption needs, because desf runs the
			// same rounds either way.
			tbl[direction == 1 ? round : 15 - round] = k;
		}
	}

	/**
	 * Runs one 8-byte block through DES with the schedule tbl (from ksf).
	 */
	public void desf(int[] in, int[] out, long[] tbl) {
		long block = permute(toLong(in, 0), 64, IP);
		long l = block >>> 32;
		long r = block & 0xFFFFFFFFL;
		for (int round = 0; round < 16; round++) {
			long t = r;
			r = l ^ f(r, tbl[round]);
			l = t;
		}
		// The halves are swapped once more after the last round: r goes high, l low.
		long res = permute((r << 32) | l, 64, FP);
		// Written most significant byte first, as toLong reads them.
		for (int i = 7; i >= 0; i--) {
			out[i] = (int) (res & 0xFF);
			res >>>= 8;
		}
	}

	/**
	 * Copies one block (8 ints, one byte each) from src[srcOffset] into out[outOffset].
	 */
	public void COPYDDW(byte[] out, int outOffset, int[] src, int srcOffset) {
		// Each int is narrowed to its low byte.
		for (int i = 0; i < EncConstants.DESLEN; i++) {
			out[outOffset + i] = (byte) src[srcOffset + i];
		}
	}

	/**
	 * DES stream encryption (64-bit cipher feedback from a zero start block) of in[0 .. len - 1]
	 * into out. When auth is 1 the first 4 bytes of the buffer's checksum follow the data in the
	 * same stream, so out holds len + 4 bytes.
	 */
	public int strenc(byte[] in, byte[] out, int len, STRCHN chain, long[] tbl, int auth) {
		// The stream only ever encrypts the feedback block. strdec must therefore get the same
		// schedule, built with the same direction, as strenc.
		for (int i = 0; i < len; i++) {
			out[i] = (byte) streamByte(chain, tbl, in[i] & 0xFF, true);
		}
		// out needs room for len + 4 bytes. The checksum bytes continue the same chain, so they
		// depend on every data byte before them.
		if (auth == 1) {
			int[] sum = authenticator(in, len);
			for (int i = 0; i < 4; i++) {
				out[len + i] = (byte) streamByte(chain, tbl, sum[i], true);
			}
		}
		return 0;
	}

	/**
	 * Reverses strenc: decrypts len bytes of in into out. When auth is 1 the 4 bytes after them
	 * are decrypted and compared with the checksum of the result; it returns 1 when they differ,
	 * 0 otherwise.
	 */
	public int strdec(byte[] in, byte[] out, int len, STRCHN chain, long[] tbl, int auth) {
		for (int i = 0; i < len; i++) {
			out[i] = (byte) streamByte(chain, tbl, in[i] & 0xFF, false);
		}
		if (auth == 1) {
			// The checksum is taken over the decrypted bytes in out. in must hold len + 4 bytes.
			int[] sum = authenticator(out, len);
			for (int i = 0; i < 4; i++) {
				if (streamByte(chain, tbl, in[len + i] & 0xFF, false) != sum[i]) {
					// Stops at the first differing byte. The decrypted data stays in out and the
					// chain is left part-way.
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Encrypts or decrypts one byte of the stream. At the start of each block the feedback block
	 * i0 is encrypted into o0; the byte is combined with o0, and the cipher byte is fed back into
	 * i0. lentail counts the bytes used of the current block.
	 */
	private int streamByte(STRCHN chain, long[] tbl, int b, boolean encrypt) {
		// Both sides must start with lentail 0 and the same i0. A new block of key stream is made
		// every 8 bytes.
		if (chain.lentail == 0) {
			desf(chain.i0, chain.o0, tbl);
		}
		int res = b ^ chain.o0[chain.lentail];
		// The fed-back byte is always the cipher byte: the result when encrypting, the input when
		// decrypting.
		chain.i0[chain.lentail] = encrypt ? res : b;
		chain.lentail = (chain.lentail + 1) % EncConstants.DESLEN;
		return res;
	}

	private int[] authenticator(byte[] buf, int len) {
		int[] data = new int[len];
		for (int i = 0; i < len; i++) {
			data[i] = buf[i] & 0xFF;
		}
		int[] sum = new int[EncConstants.DESLEN];
		new Checksum().ChkSum(data, len, sum);
		return sum;
	}

	private long f(long r, long k) {
		long x = permute(r, 32, E) ^ k;
		long res = 0;
		for (int i = 0; i < 8; i++) {
			// The 48 bits are split into eight 6-bit groups, most significant first. The outer
			// bits pick the row and the inner four the column, so 0b100001 gives row 3, column 0.
			int six = (int) ((x >>> (42 - 6 * i)) & 0x3F);
			int row = ((six & 0x20) >>> 4) | (six & 1);
			int col = (six >>> 1) & 0xF;
			res = (res << 4) | S[i][row * 16 + col];
		}
		return permute(res, 32, P);
	}

	private static long toLong(int[] b, int off) {
		long v = 0;
		for (int i = 0; i < 8; i++) {
			v = (v << 8) | (b[off + i] & 0xFF);
		}
		return v;
	}

	/**
	 * Output bit i (counted from the most significant) is input bit table[i] (counted from 1 at
	 * the most significant of inBits).
	 */
	private static long permute(long in, int inBits, int[] table) {
		long out = 0;
		for (int pos : table) {
			// Shifting right by inBits - pos brings input bit pos to bit 0, where pos 1 is the top
			// bit.
			out = (out << 1) | ((in >>> (inBits - pos)) & 1);
		}
		return out;
	}
}
