package in.srain.cube.communicate;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Turns frames into beans: code XYZ is the class XYZBean of the protocol package (or of one of
 * the extra packages), its body the bean as UTF-8 JSON.
 */
public class ProtocolWrapper {
	private static String base;
	private static String[] extend = new String[0];
	private static final Gson gson = new Gson();

	public static void setProtoclBase(String beanPackage, String[] extendPackages) {
		base = beanPackage;
		extend = extendPackages == null ? new String[0] : extendPackages;
	}

	public static Object decode(BaseProtocol bp) {
		try {
			return gson.fromJson(new String(bp.getBody(), "UTF-8"), beanClass(bp.getCode()));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?> beanClass(String code) {
		try {
			return Class.forName(base + "." + code + "Bean");
		} catch (ClassNotFoundException e) {
			for (String p : extend) {
				try {
					return Class.forName(p + "." + code + "Bean");
				} catch (ClassNotFoundException ignored) {
				}
			}
			throw new IllegalArgumentException("no bean for code " + code);
		}
	}
}
