/*
 * Keeps one shared CookieManager that accepts all cookies and is backed by PersistentCookieStore.
 * It copies stored cookies onto outgoing HttpURLConnection requests and saves cookies from
 * responses. initCookieManager must run first; until then getCookieManager returns null, and
 * applyCookies and storeCookies do nothing. Every step is skipped below API 9.
 */
package com.startapp.common.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieHelper {

	private static CookieManager cookieManager;

	public static CookieManager getCookieManager() {
		return cookieManager;
	}

	public static void setupCookieManager(Context context) {
		// Each call replaces the shared manager.
		cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
	}

	public static void applyCookies(HttpURLConnection httpConnection, String url) throws IOException {

		if (Build.VERSION.SDK_INT >= 9) {
			CookieManager cookieManager = getCookieManager();
			if (cookieManager != null) {
				Map<String, List<String>> stringListMap = cookieManager.get(URI.create(url), httpConnection
						.getRequestProperties());

				// The manager's Cookie list is joined into one header; for example, [a=1, b=2]
				// becomes "a=1; b=2".
				if (stringListMap != null && stringListMap.size() > 0 && stringListMap.get("Cookie").size() > 0) {

					httpConnection.addRequestProperty("Cookie", TextUtils.join("; ", stringListMap.get("Cookie")));

				}
			}

		}

	}

	public static void initCookieManager(Context context) {
		if (Build.VERSION.SDK_INT >= 9) {
			CookieHelper.setupCookieManager(context);
		}

	}

	public static void storeCookies(HttpURLConnection httpConnection, String url) {

		try {
			if (Build.VERSION.SDK_INT >= 9) {
				CookieManager cookieManager = CookieHelper.getCookieManager();
				if (cookieManager != null) {
					cookieManager.put(URI.create(url), httpConnection.getHeaderFields());
				}

			}
		} catch (Throwable e) {
			// Any failure from put, including a checked exception, propagates unchanged even
			// though no throws clause is declared.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, including checked ones, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as-is. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
