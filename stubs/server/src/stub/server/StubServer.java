package stub.server;

import com.google.gson.Gson;

import in.srain.cube.communicate.BaseProtocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small working stand-in for the app's own server, which can't be had. One TCP port speaks the
 * app's frame protocol (4-byte big-endian length, 3-char code, body: a bean of
 * com.valtevel.bean.protocol as UTF-8 JSON, or raw bytes for voices and pictures); one HTTP port
 * serves uploads, files, reverse geocoding and a few pages (see {@link Http}). Everything comes
 * from an in-memory {@link Store} seeded from /server/seed.json on the classpath.
 * <p>
 * Each code is answered by the public method of that name in one of the {@link #HANDLERS}
 * classes: {@code public Object XYZ(Session s, XYZBean rq)} (or {@code byte[]} for raw frames);
 * a non-null result is sent back to the caller (a bean, or a BaseProtocol as is).
 */
public class StubServer {
	/** Handler classes (subclasses of Handlers); adding a class of handlers is one line here. */
	static final Class<?>[] HANDLERS = { UserHandlers.class, ContentHandlers.class, ChatHandlers.class,
			FriendHandlers.class, GroupHandlers.class };

	static final Gson GSON = new Gson();
	public final Store store;
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	private final Map<String, Method> methods = new HashMap<>();
	private final Map<Method, Object> owners = new HashMap<>();
	private ServerSocket tcp;
	private Http http;
	/** Logs each code answered (the start command and main turn it on). */
	public boolean verbose;

	private StubServer(int tcpPort, int httpPort) throws IOException {
		tcp = new ServerSocket(tcpPort, 50, InetAddress.getLoopbackAddress());
		http = new Http(this, httpPort);
		store = new Store(baseUrl());
		for (Class<?> c : HANDLERS) {
			try {
				Handlers h = (Handlers) c.getDeclaredConstructor().newInstance();
				h.server = this;
				h.store = store;
				for (Method m : c.getDeclaredMethods()) {
					if (Modifier.isPublic(m.getModifiers()) && m.getName().matches("[A-Z0-9]{3}")) {
						if (methods.put(m.getName(), m) != null) {
							throw new IllegalStateException("two handlers for " + m.getName());
						}
						owners.put(m, h);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts both ports (0 = a free port). */
	public static StubServer start(int tcpPort, int httpPort) {
		try {
			final StubServer s = new StubServer(tcpPort, httpPort);
			s.http.start();
			Thread t = new Thread(s::accept, "stub-accept");
			t.setDaemon(true);
			t.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getTcpPort() {
		return tcp.getLocalPort();
	}

	public int getHttpPort() {
		return http.port();
	}

	/** Base of every URL handed out, e.g. http://127.0.0.1:8080 (host from -Dstub.host). */
	public String baseUrl() {
		return "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + getHttpPort();
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException ignored) {
		}
		http.stop();
		for (Session s : sessions) {
			s.close();
		}
	}

	/** Sends a bean (or BaseProtocol) to every connection logged in as userId; false if none. */
	public boolean push(String userId, Object bean) {
		boolean sent = false;
		for (Session s : sessions) {
			if (userId != null && userId.equals(s.userId)) {
				sent |= s.send(bean);
			}
		}
		return sent;
	}

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				Session s = new Session(tcp.accept());
				sessions.add(s);
				Thread t = new Thread(s, "stub-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	static BaseProtocol frame(Object bean) {
		if (bean instanceof BaseProtocol) {
			return (BaseProtocol) bean;
		}
		String code = bean.getClass().getSimpleName().replace("Bean", "");
		return new BaseProtocol(code, GSON.toJson(bean).getBytes(StandardCharsets.UTF_8));
	}

	void dispatch(Session s, BaseProtocol bp) throws IOException {
		Method m = methods.get(bp.getCode());
		if (m == null) {
			System.err.println("stub server: no handler for " + bp.getCode());
			return;
		}
		Class<?> type = m.getParameterTypes()[1];
		Object reply;
		try {
			Object rq = type == byte[].class ? bp.getBody()
					: GSON.fromJson(new String(bp.getBody(), StandardCharsets.UTF_8), type);
			synchronized (store) {
				reply = m.invoke(owners.get(m), s, rq);
			}
		} catch (InvocationTargetException | RuntimeException e) {
			System.err.println("stub server: " + bp.getCode() + " failed");
			(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
			return;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (reply != null) {
			s.send(reply);
		}
		if (verbose) {
			System.out.println("stub server: " + bp.getCode() + " user=" + s.userId + (reply == null ? "" : " answered"));
		}
	}

	/** One connection; userId is set by the login handlers so pushes can reach the user. */
	public class Session implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		public volatile String userId;
		public String uuid;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					dispatch(this, BaseProtocol.read(in));
				}
			} catch (IOException e) {
				close();
			}
		}

		/** Sends a bean (or BaseProtocol) on this connection; false if it is gone. */
		public synchronized boolean send(Object bean) {
			try {
				frame(bean).write(out);
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9999,
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		s.verbose = true;
		System.out.println("stub server: tcp " + s.getTcpPort() + ", http " + s.baseUrl());
		Thread.currentThread().join();
	}
}
