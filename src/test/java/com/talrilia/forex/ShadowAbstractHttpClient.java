package com.talrilia.forex;

import java.net.ProxySelector;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Part of the host: on a device the platform's Apache HttpClient goes through the system's proxy setting, as
 * HttpURLConnection does; here the app's DefaultHttpClient instances route through the JVM's proxy settings too
 * (robolectric.properties registers this shadow).
 */
@SuppressWarnings("deprecation")
@Implements(AbstractHttpClient.class)
public class ShadowAbstractHttpClient {
	@RealObject
	private AbstractHttpClient real;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
