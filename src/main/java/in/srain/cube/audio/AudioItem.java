package in.srain.cube.audio;

import java.io.File;

/**
 * Plain record passed to listeners; fields are filled in by the recording threads.
 */
public class AudioItem {
	public long id; // identifier
	public byte[] data; // audio data
	public File file; // only for mp3
	public String userId; // sender
	public String groupId; // group id
	/**
	 * Milliseconds while recording, seconds once finished in AudioRecordThread.
	 */
	public int time; // time
	public int size; // data size
}
