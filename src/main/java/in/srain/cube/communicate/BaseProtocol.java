package in.srain.cube.communicate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame of the protocol: its three-character code and its body.
 * On the wire: a 4-byte big-endian length N of what follows, the 3 ASCII bytes of the code,
 * then N-3 body bytes.
 */
public class BaseProtocol {
	private String code;
	private byte[] body;

	public BaseProtocol(String code, byte[] body) {
		this.code = code;
		this.body = body == null ? new byte[0] : body;
	}

	public String getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}

	/** Reads one frame; throws EOFException when the stream ends. */
	public static BaseProtocol read(DataInputStream in) throws IOException {
		int n = in.readInt();
		byte[] code = new byte[3];
		in.readFully(code);
		byte[] body = new byte[n - 3];
		in.readFully(body);
		return new BaseProtocol(new String(code, "US-ASCII"), body);
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(body.length + 3);
		out.write(code.getBytes("US-ASCII"), 0, 3);
		out.write(body);
		out.flush();
	}
}
