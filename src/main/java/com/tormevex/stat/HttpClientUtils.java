/*
 * Chooses an HTTP proxy from the APN name of the active mobile connection and sets it as the
 * default proxy of an Apache HttpClient. setApn calls getProxy and then passes the resulting host,
 * or null when no rule applies, to addProxy.
 */
package com.tormevex.stat;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

class HttpClientUtils {
	/**
	 * 根据当前移动网络的APN设置相应的代理
	 * 
	 */
	static class HttpApnSetting {
		private final Context context;
		private final ConnectivityManager connectionManager;

		HttpApnSetting(Context context) {
			this.context = context;
			this.connectionManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		/**
		 * Returns null unless the active network is TYPE_MOBILE with non-null extra info. The
		 * lowercased extra info is then matched by substring in a fixed order, and the first match
		 * wins.
		 */
		private HttpHost getProxy() {
			NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
			if (activeNetwork == null) {
				return null;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				String s = activeNetwork.getExtraInfo();
				if (s != null) {
					s = s.toLowerCase();
					if (s.contains("cmnet"))
						return null;
					if (s.contains("cmwap"))
						return new HttpHost("10.0.0.172");
					if (s.contains("3gnet"))
						return null;
					if (s.contains("3gwap"))
						return new HttpHost("10.0.0.172");
					if (s.contains("uninet"))
						return null;
					if (s.contains("uniwap"))
						return new HttpHost("10.0.0.172");
					if (s.contains("ctnet"))
						return null;
					if (s.contains("ctwap"))
						return new HttpHost("10.0.0.200");
					// For this marker, the proxy comes from the preferred APN's "proxy" and "port"
					// columns in the telephony carriers provider rather than from a fixed host.
					if (s.contains("#777")) {
						Cursor cursor = context
								.getContentResolver()
								.query(Uri
										.parse("content://telephony/carriers/preferapn"),
										new String[] { "proxy", "port" }, null,
										null, null);
						if (cursor != null) {
							try {
								if (cursor.moveToFirst()) {
									String host = cursor.getString(0);
									// Hosts of three characters or fewer are ignored, and the
									// method falls through to null.
									if (host != null && host.length() > 3) {
										int port = 0;
										try {
											// An unparsable port leaves 0, and any port of 0 or
											// below becomes 80. For example, an empty port string
											// throws NumberFormatException, leaves 0, and ends up
											// as port 80.
											port = Integer.parseInt(cursor.getString(1));
										} catch (NumberFormatException e) {}
										if (port <= 0)
											port = 80;
										return new HttpHost(host, port);
									}
								}
							} finally {
								// Closed in finally, so it is released on the early return too.
								cursor.close();
							}
						}
					}
				}
			}
			return null;		
		}
		
		public void setApn(HttpClient client) {
			HttpHost host = getProxy();
			addProxy(client, host);
		}
	}

	public static void addProxy(HttpClient client, HttpHost host) {
		// Writes the host straight into the client's DEFAULT_PROXY parameter, passing null as is
		// when no proxy was chosen.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
	}
}
