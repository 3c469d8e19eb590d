/*
 * Shared audio constants, where 480 samples at 8000 Hz make one 60 ms frame, plus big-endian
 * conversion between an int and four bytes: 300 becomes 00 00 01 2C and back.
 */
package in.srain.cube.audio;

public class AudioUtils {
	protected static final int CAP_RATE = 8000;
	protected static final int CAP_BUFFER = 10240;
	protected static final int FRAMES = 60;
	protected static final int FRAME_SIZE = 480;

	protected static byte[] int2byte(int res) {
		byte[] targets = new byte[4];

		for (int i = 0; i < targets.length; i++) {
			int offset = (targets.length - 1 - i) * 8;
			targets[i] = (byte) ((res >>> offset) & 0xff);
		}
		return targets;
	}

	protected static int byte2int(byte[] res) {
		return (res[0] << 24) & 0xff000000 | (res[1] << 16) & 0x00ff0000 | (res[2] << 8) & 0x0000ff00
				| (res[3] << 0) & 0x000000ff;
	}

}
