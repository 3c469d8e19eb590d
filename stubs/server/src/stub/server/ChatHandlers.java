package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import stub.server.StubServer.Session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

/** One-to-one chat: texts, pictures and voices, stored and pushed to the friend (job 12). */
public class ChatHandlers extends Handlers {

	public Object MF1(Session s, MF1Bean rq) {
		return deliver(s, rq.getUserId(), rq.getToUserId(), rq, rq::setCode);
	}

	/** A picture message: messageContent is the URL that PI2 gave. */
	public Object MF2(Session s, MF2Bean rq) {
		return deliver(s, rq.getUserId(), rq.getToUserId(), rq, rq::setCode);
	}

	/** A voice message: messageContent is the URL that YY2 gave, audioLength in seconds. */
	public Object MF3(Session s, MF3Bean rq) {
		return deliver(s, rq.getUserId(), rq.getToUserId(), rq, rq::setCode);
	}

	/** A system line in the chat of userId and toUserId: kept, pushed to toUserId and shown to the sender. */
	public Object PM0(Session s, PM0Bean rq) {
		store.chats.add(rq);
		server.push(rq.getToUserId(), rq);
		return rq;
	}

	/** A chat picture: 4-byte key, then the picture; kept with a "_big" copy for the full-screen view. */
	public Object PI2(Session s, byte[] body) throws IOException {
		byte[] data = Arrays.copyOfRange(body, 4, body.length);
		PI2Bean rp = new PI2Bean();
		rp.setKey(ByteBuffer.wrap(body).getInt() + "");
		rp.setPicUrl(store.saveFile("pic", ".png", data));
		String name = rp.getPicUrl().substring(rp.getPicUrl().lastIndexOf('/') + 1);
		Files.write(store.files.resolve(name.replace(".png", "_big.png")), data);
		return rp;
	}

	/** A chat voice: 4-byte key, then the app's Opus frames. */
	public Object YY2(Session s, byte[] body) throws IOException {
		YY2Bean rp = new YY2Bean();
		rp.setCode(1);
		rp.setKey(ByteBuffer.wrap(body).getInt() + "");
		rp.setAudioUrl(store.saveFile("voice", ".opus", Arrays.copyOfRange(body, 4, body.length)));
		return rp;
	}

	/**
	 * Between friends the message is kept and pushed to toUserId with code "1" (the sender's copy
	 * comes back too); to anyone else it is refused with code "0" and the sender gets a system line.
	 */
	private Object deliver(Session s, int userId, int toUserId, Object bean, Consumer<String> code) {
		if (!store.friends.getOrDefault(userId + "", Collections.emptySet()).contains(toUserId + "")) {
			code.accept("0");
			PM0Bean line = new PM0Bean();
			line.setGroupId("");
			line.setUserId(userId + "");
			line.setToUserId(toUserId + "");
			line.setType("1");
			line.setMessage("对方还不是你的好友，消息未送达");
			store.chats.add(line);
			s.send(line);
			return bean;
		}
		code.accept("1");
		store.chats.add(bean);
		server.push(toUserId + "", bean);
		return bean;
	}
}
