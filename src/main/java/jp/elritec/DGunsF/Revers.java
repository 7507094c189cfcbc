package jp.elritec.DGunsF;

class Revers {

	/**
	 * The 32-bit value at idx, stored least significant byte first.
	 */
	static int Rev32(byte[] buf, int idx) {
		return (buf[idx] & 0xFF) | ((buf[idx+1] & 0xFF) << 8)
				| ((buf[idx+2] & 0xFF) << 16) | ((buf[idx+3] & 0xFF) << 24);
	}
}
