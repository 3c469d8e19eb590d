package stub.server;

import com.valtevel.bean.DialectBean;
import com.valtevel.bean.SupportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Base of the handler classes listed in StubServer.HANDLERS. A handler is a public method named
 * after its code, {@code public Object XYZ(StubServer.Session s, XYZBean rq)}, or with
 * {@code byte[]} for raw frames; it returns the reply (usually rq filled in) or null.
 */
public abstract class Handlers {
	protected StubServer server;
	protected Store store;

	/** A copy of a dialect, story, picture or comic page as the user sees it (praised, collected). */
	@SuppressWarnings("unchecked")
	protected <T extends SupportBean> T view(T bean, String userId) {
		T c = (T) StubServer.GSON.fromJson(StubServer.GSON.toJson(bean), bean.getClass());
		try {
			c.getClass().getMethod("setIsPraise", int.class).invoke(c, store.praises.contains(userId + ":" + bean.getSupportId()) ? 1 : 0);
			c.getClass().getMethod("setIsCollect", int.class).invoke(c, store.collects(userId).contains(bean.getSupportId()) ? 1 : 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (c instanceof DialectBean) {
			DialectBean d = (DialectBean) c;
			Store.Account a = store.account(d.getUserId() + "");
			if (a != null) {
				d.setUserName(a.user.getUserName());
				d.setUserImageUrl(a.user.getUserImageUrl());
				d.setUserSex(num(a.user.getUserSex()));
				d.setUserAge(num(a.user.getUserAge()));
			}
		}
		return c;
	}

	protected <T extends SupportBean> ArrayList<T> views(List<T> beans, String userId) {
		ArrayList<T> out = new ArrayList<>();
		for (T b : beans) {
			out.add(view(b, userId));
		}
		return out;
	}

	/**
	 * One page of items (kept newest first): from the top when first, else after the item whose
	 * id is cursor (nothing if it is not there); at most size items (10 when size is 0).
	 */
	protected static <T> ArrayList<T> page(List<T> items, ToIntFunction<T> id, int cursor, boolean first, int size) {
		int from = 0;
		if (!first) {
			from = items.size();
			for (int i = 0; i < items.size(); i++) {
				if (id.applyAsInt(items.get(i)) == cursor) {
					from = i + 1;
					break;
				}
			}
		}
		return new ArrayList<>(items.subList(from, Math.min(items.size(), from + (size > 0 ? size : 10))));
	}

	protected static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A count kept as text, moved by d. */
	protected static String inc(String count, int d) {
		return Math.max(0, num(count) + d) + "";
	}
}
