/*
 * Converts between bytes and text in the standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/') with
 * '=' padding. A static initializer fills a 64-entry encoding table and a 128-entry reverse table
 * before any method runs. encode turns each three input bytes into four characters, then pads the
 * last partial group. decode strips spaces, tabs and line breaks and decodes every quad but the
 * last in a loop. It handles the last quad on its own so that it may carry padding, and malformed
 * input yields null.
 */
package ad.report;

public final class Base64Codec {

	/**
	 * Indexed by a 6-bit value from 0 to 63, gives the character that encodes it.
	 */
	public static final char[] encodeTable = new char[64];
	/**
	 * Indexed by an ASCII code, gives the 6-bit value; -1 marks characters outside the alphabet,
	 * which isValidChar relies on.
	 */
	public static final byte[] decodeTable = new byte[128];

	static {
		// Every entry starts as invalid, so only the ranges set below decode.
		for (int j2 = 0; j2 < 128; j2++) {
			decodeTable[j2] = -1;
		}
		for (int j2 = 65; j2 <= 90; j2++) {
			decodeTable[j2] = (byte) (j2 - 65);
		}
		for (int j2 = 97; j2 <= 122; j2++) {
			decodeTable[j2] = (byte) ((j2 - 97) + 26);
		}
		for (int j2 = 48; j2 <= 57; j2++) {
			decodeTable[j2] = (byte) ((j2 - 48) + 52);
		}
		decodeTable[43] = 62;
		decodeTable[47] = 63;
		int i2 = 0;
		for (int j2 = 0; j2 <= 25; j2++) {
			encodeTable[j2] = (char) (j2 + 65);
		}
		int k2 = 26;
		// k2 walks table slots 26 to 51 while j2 counts letters up from 'a'.
		for (int j2 = 0; k2 <= 51; j2++) {
			encodeTable[k2] = (char) (j2 + 97);
			k2++;
		}
		int l2 = 52;
		while (l2 <= 61) {
			encodeTable[l2] = (char) (i2 + 48);
			l2++;
			i2++;
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	public static String encode(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		int bitsNum = bytes.length * 8;
		if (bitsNum == 0) {
			return "";
		}
		// Output has four characters per started 3-byte group: 4 bytes are 32 bits, one full group
		// plus 8 bits left over, so 8 characters.
		int group = bitsNum / 24;
		int outputLength = group * 4;
		if (bitsNum % 24 != 0) {
			outputLength += 4;
		}
		char[] output = new char[outputLength];
		int bits = 0;
		int bitsCnt = 0;
		for (int k = 0; k < group; k++) {
			byte g1 = bytes[bits++];
			byte b2 = bytes[bits++];
			byte b3 = bytes[bits++];
			// d1 keeps the low 4 bits of the second byte and d2 the low 2 bits of the first; they
			// become the high parts of the third and second output characters.
			byte d1 = (byte) (b2 & 0xf);
			byte d2 = (byte) (g1 & 0x3);
			// clear the bits brought in by sign extension of negative bytes
			int g2 = g1 >> 2;
			// Example: 0xFF >> 2 is -1; XOR with 0xc0 and the byte cast leave 63.
			if ((g1 & ~0x7f) != 0) {
				g2 ^= 0xc0;
			}
			byte g3 = (byte) g2;
			b2 >>= 4;
			if ((b2 & ~0x7f) != 0) {
				b2 ^= 0xf0;
			}
			byte b22 = (byte) b2;
			byte b32;
			// The top 2 bits of the third byte are shifted down; for a negative byte, 0xfc clears
			// the sign-extended bits before the cast, so -1 gives 3.
			if ((b3 & ~0x7f) == 0) {
				b32 = (byte) (b3 >> 6);
			} else {
				b32 = (byte) (b3 >> 6 ^ 0xfc);
			}
			output[bitsCnt++] = encodeTable[g3];
			output[bitsCnt++] = encodeTable[(d2 << 4) | b22];
			output[bitsCnt++] = encodeTable[(d1 << 2) | b32];
			output[bitsCnt++] = encodeTable[b3 & 0x3f];
		}
		// One leftover byte gives two characters, the second with 4 zero bits appended, then two
		// '='.
		if (bitsNum % 24 == 8) {
			byte b1 = bytes[bits++];
			byte d1 = (byte) (b1 & 0x3);
			int g1 = b1 >> 2;
			byte g2;
			if ((b1 & ~0x7f) == 0) {
				g2 = (byte) g1;
			} else {
				g2 = (byte) (g1 ^ 0xc0);
			}
			output[bitsCnt++] = encodeTable[g2];
			output[bitsCnt++] = encodeTable[d1 << 4];
			output[bitsCnt++] = '=';
			output[bitsCnt] = '=';
		} else if (bitsNum % 24 == 16) {
			byte b1 = bytes[bits++];
			byte b2 = bytes[bits];
			byte d1 = (byte) (b2 & 0xf);
			byte d2 = (byte) (b1 & 0x3);
			int b3g1 = b1 >> 2;
			byte g1;
			if ((b1 & ~0x7f) == 0) {
				g1 = (byte) b3g1;
			} else {
				g1 = (byte) (b3g1 ^ 0xc0);
			}
			byte b32 = (byte) (b2 >> 4);
			if ((b2 & ~0x7f) != 0) {
				b32 ^= 0xf0;
			}
			byte b33 = b32;
			output[bitsCnt++] = encodeTable[g1];
			output[bitsCnt++] = encodeTable[(d2 << 4) | b33];
			output[bitsCnt++] = encodeTable[d1 << 2];
			output[bitsCnt] = '=';
		}
		return new String(output);
	}

	/**
	 * Compacts the array in place by moving each non-whitespace char over the removed ones, and
	 * returns how many were kept; entries from that count on are leftovers. A null array gives 0.
	 */
	public static int stripWhitespace(char[] str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int k = 0, l = str.length; k < l; k++) {
			if (!isWhitespace(str[k])) {
				if (k != len) {
					str[len] = str[k];
				}
				len++;
			}
		}
		return len;
	}

	public static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	public static boolean isPadding(char c) {
		return (c == '=');
	}

	public static boolean isValidChar(char c) {
		// Codes of 128 and above are rejected before indexing because the reverse table covers
		// only 0 to 127; '=' also counts as invalid here.
		if (c >= 128) {
			return false;
		}
		return decodeTable[c] != -1;
	}

	public static byte[] decode(String base64String) {
		if (base64String == null) {
			return null;
		}
		char[] str = base64String.toCharArray();
		int length = stripWhitespace(str);

		// After stripping, the length must be a whole number of quads, or the result is null;
		// empty or all-whitespace input gives an empty array.
		if (length % 4 != 0) {
			return null;
		}

		int bitsNum = length / 4;
		if (bitsNum == 0) {
			return new byte[0];
		}
		// Allocates three bytes per quad, so 8 chars give 6 bytes, trimmed below to 4 or 5 when
		// the last quad is padded.
		byte[] output = new byte[bitsNum * 3];
		int bits = 0;
		int bitsCnt = 0;
		// Every quad but the last must hold four alphabet chars, so '=' anywhere before the last
		// quad makes the result null.
		for (int k = 0; k < bitsNum - 1; k++) {
			char c1 = str[bits++];
			char c2 = str[bits++];
			char c3 = str[bits++];
			char c4 = str[bits++];
			if (!isValidChar(c1) || !isValidChar(c2)) {
				return null;
			}
			if (!isValidChar(c3) || !isValidChar(c4)) {
				return null;
			}
			byte g1 = decodeTable[c1];
			byte g2 = decodeTable[c2];
			byte g3 = decodeTable[c3];
			byte g4 = decodeTable[c4];
			// The four 6-bit values are repacked into 24 bits; the byte casts drop anything above
			// the low 8 bits.
			output[bitsCnt++] = (byte) (g1 << 2 | g2 >> 4);
			output[bitsCnt++] = (byte) ((g2 & 0xf) << 4 | g3 >> 2 & 0xf);
			output[bitsCnt++] = (byte) (g3 << 6 | g4);
		}
		// The first two chars of the last quad must be alphabet chars.
		char border1 = str[bits++];
		char border2 = str[bits++];
		if (isValidChar(border1) && isValidChar(border2)) {
			byte b1 = decodeTable[border1];
			byte b2 = decodeTable[border2];
			char border3 = str[bits++];
			char border4 = str[bits];
			if (isValidChar(border3) && isValidChar(border4)) {
				byte b3 = decodeTable[border3];
				byte b4 = decodeTable[border4];
				output[bitsCnt++] = (byte) (b1 << 2 | b2 >> 4);
				output[bitsCnt++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
				output[bitsCnt++] = (byte) (b3 << 6 | b4);
			} else if (isPadding(border3) && isPadding(border4)) {

				// In the 'xx==' form the low 4 bits of the second char carry no data and must be
				// zero.
				if ((b2 & 0xf) != 0) {
					return null;
				}

				byte[] tmp = new byte[bitsCnt + 1];
				System.arraycopy(output, 0, tmp, 0, bitsCnt);
				tmp[bitsCnt] = (byte) (b1 << 2 | b2 >> 4);
				return tmp;
			} else {
				// Only the form with data in the third char and '=' in the fourth gets past this
				// check.
				if (isPadding(border3) || !isPadding(border4)) {
					return null;
				}

				byte b3 = decodeTable[border3];

				// In that form the low 2 bits of the third char are unused and must be zero.
				if ((b3 & 0x3) != 0) {
					return null;
				}

				byte[] tmp = new byte[bitsCnt + 2];
				System.arraycopy(output, 0, tmp, 0, bitsCnt);
				tmp[bitsCnt] = (byte) (b1 << 2 | b2 >> 4);
				tmp[bitsCnt + 1] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
				return tmp;
			}
		} else {
			return null;
		}
		return output;
	}

}
