package in.srain.cube.communicate;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The one connection to the server. start() connects on a background thread; a reader thread
 * takes frames, a writer thread drains the send queue (frames sent before the connection is up
 * wait there). Every callback reaches the receiver on the main thread.
 */
public class Sender {
	private static final String TAG = "Sender";
	private static final long HEART_BEEP = 30 * 1000;
	private static Sender inst;

	private final Gson gson = new Gson();
	private LinkedBlockingQueue<BaseProtocol> queue = new LinkedBlockingQueue<BaseProtocol>();
	private Receiver receiver;
	private Handler handler;
	private Timer heartBeep;
	/** 0 not connected, 1 connecting, 2 connected. */
	private volatile int state = 0;
	private Connection conn;

	public static synchronized Sender getInst() {
		if (inst == null) {
			inst = new Sender();
		}
		return inst;
	}

	private Sender() {
	}

	/** Drops what is left of an earlier connection; queued frames stay for the next one. */
	public void init() {
		stop();
	}

	public void setReceiver(Context ctx, Receiver r) {
		receiver = r;
		handler = new Handler(ctx.getMainLooper());
	}

	public synchronized void start(final String host, final int port) {
		state = 1;
		final Connection c = new Connection();
		conn = c;
		Thread t = new Thread("sender-connect") {
			public void run() {
				c.run(host, port);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public void send(Object bean) {
		String code = bean.getClass().getSimpleName().replace("Bean", "");
		try {
			send(code, gson.toJson(bean).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public void send(String code, byte[] data) {
		queue.add(new BaseProtocol(code, data));
	}

	public synchronized void stop() {
		state = 0;
		if (conn != null) {
			conn.close();
			conn = null;
		}
	}

	public synchronized void stopHeartBeep() {
		if (heartBeep != null) {
			heartBeep.cancel();
			heartBeep = null;
		}
	}

	public int getConnectState() {
		return state;
	}

	private synchronized void startHeartBeep() {
		stopHeartBeep();
		heartBeep = new Timer("sender-heartbeep", true);
		heartBeep.schedule(new TimerTask() {
			public void run() {
				if (state == 2) {
					send("H01", new byte[0]);
				}
			}
		}, HEART_BEEP, HEART_BEEP);
	}

	/** Posts to the main thread; a frame goes to onRecv + its code. */
	private void post(final String callback, final BaseProtocol bp) {
		final Receiver r = receiver;
		handler.post(new Runnable() {
			public void run() {
				Method m;
				try {
					m = bp == null ? r.getClass().getMethod(callback)
							: r.getClass().getMethod(callback, BaseProtocol.class);
				} catch (NoSuchMethodException e) {
					Log.w(TAG, "no handler " + callback + ", frame dropped");
					return;
				}
				m.setAccessible(true);
				try {
					if (bp == null) {
						m.invoke(r);
					} else {
						m.invoke(r, bp);
					}
				} catch (InvocationTargetException e) {
					throw new RuntimeException(callback, e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private class Connection {
		private Socket socket = new Socket();
		private Thread writer;
		private volatile boolean closed;

		void run(String host, int port) {
			DataInputStream in;
			try {
				socket.connect(new InetSocketAddress(host, port), 10000);
				in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				writer = new Thread("sender-write") {
					public void run() {
						write(out);
					}
				};
				writer.setDaemon(true);
				synchronized (Sender.this) {
					if (closed) {
						socket.close();
						return;
					}
					state = 2;
					writer.start();
				}
			} catch (IOException e) {
				Log.w(TAG, "connect failed: " + e);
				if (lost()) {
					post("onConnectFailed", null);
				}
				return;
			}
			startHeartBeep();
			post("onConnectSuccess", null);
			try {
				while (true) {
					BaseProtocol bp = BaseProtocol.read(in);
					post("onRecv" + bp.getCode(), bp);
				}
			} catch (IOException e) {
				if (lost()) {
					Log.w(TAG, "connection lost: " + e);
					post("onNetworkDisconnect", null);
				}
			}
		}

		private void write(DataOutputStream out) {
			try {
				while (!closed) {
					queue.take().write(out);
				}
			} catch (InterruptedException e) {
				// stopped
			} catch (IOException e) {
				if (!closed) {
					post("onSendFailed", null);
				}
			}
		}

		/** True when this was still the current connection (not stopped on purpose). */
		private boolean lost() {
			synchronized (Sender.this) {
				close();
				if (conn != this) {
					return false;
				}
				conn = null;
				state = 0;
				return true;
			}
		}

		void close() {
			closed = true;
			if (writer != null) {
				writer.interrupt();
			}
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
