package in.srain.cube.communicate;

/**
 * Takes the connection's events. Besides these, each frame with code XYZ goes to the receiver's
 * public method onRecvXYZ(BaseProtocol), found by name.
 */
public interface Receiver {
	void onConnectSuccess();

	void onConnectFailed();

	void onSendFailed();

	void onNetworkConnect();

	void onNetworkDisconnect();

	void onRecvH01(BaseProtocol bp);
}
