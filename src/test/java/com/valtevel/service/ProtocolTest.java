/*
 * Runs the app's frame protocol against a ServerSocket the test opens itself: the app is pointed
 * at its port, its first frame is read as the login, and two frames are written back. Each frame
 * is a 4-byte big-endian length, a 3-letter ASCII code and a UTF-8 JSON body, with the length
 * covering code and body. Catcher, on the default EventBus, records each story list event the
 * reply produces on the main thread.
 */
package com.valtevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevel.AppTestCase;
import com.valtevel.bean.event.HumorStoryListUpdateEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The frame protocol between the app's Sender and a server, with a hand-made server on a socket. */
public class ProtocolTest extends AppTestCase {

	public static class Catcher {
		public final List<HumorStoryListUpdateEvent> events = new ArrayList<HumorStoryListUpdateEvent>();

		public void onEventMainThread(HumorStoryListUpdateEvent event) {
			events.add(event);
		}
	}

	@Test
	public void replyFrameReachesItsHandlerDecodedAndUnknownCodesAreDropped() throws Exception {
		Catcher catcher = new Catcher();
		EventBus.getDefault().register(catcher);
		// Port 0 lets the system pick a free port, which the property passes to the app before it
		// connects.
		try (ServerSocket listener = new ServerSocket(0)) {
			System.setProperty("valtevel.server.port", String.valueOf(listener.getLocalPort()));
			BusinessManager.getInst().onNetworkConnect();
			Socket socket = listener.accept();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// Bytes waiting on the stream mean the app has sent its first frame.
			waitFor("the device login", () -> {
				try {
					return in.available() > 0;
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			});
			// the app logs in first: length, code, then the bean as JSON
			int n = in.readInt();
			byte[] frame = new byte[n];
			in.readFully(frame);
			String text = new String(frame, "UTF-8");
			assertEquals("L01", text.substring(0, 3));
			assertTrue(text, text.contains("\"userUuid\""));

			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// ZZZ is a code the app has no handler for; the YD1 frame after it must still arrive
			// decoded, so the unknown frame is passed over without breaking the stream.
			writeFrame(out, "ZZZ", "{}");
			writeFrame(out, "YD1", "{\"flag\":2,\"storyList\":[{\"storyId\":7,\"storyName\":\"笑话一\"},"
					+ "{\"storyId\":8,\"storyName\":\"笑话二\",\"supportId\":80}]}");
			waitFor("the story list event", () -> !catcher.events.isEmpty());
			HumorStoryListUpdateEvent event = catcher.events.get(0);
			assertEquals(2, event.flag);
			assertEquals(2, event.storyList.size());
			assertEquals("笑话二", event.storyList.get(1).getStoryName());
			assertEquals(80, event.storyList.get(1).getSupportId());
			socket.close();
		} finally {
			// Puts the port back to the shared server's TCP port so later tests connect there.
			System.setProperty("valtevel.server.port", String.valueOf(server.getTcpPort()));
		}
	}

	private static void writeFrame(DataOutputStream out, String code, String json) throws Exception {
		byte[] body = json.getBytes("UTF-8");
		// The length counts the 3 code bytes too: a body of {} gives 5.
		out.writeInt(body.length + 3);
		out.write(code.getBytes("US-ASCII"));
		out.write(body);
		out.flush();
	}
}
