package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The conversion tool opens from the bank price board and loads its page, which the backend replacement
 * answers with the pairs of its quote data (a WebView under Robolectric does not fetch, so the test fetches the
 * address the tool loaded).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversionToolTest {
	static final String QUOTES = "code\tname\tblocks\tweight\topen\tprice\tlastclose\thigh\tlow\tspread\tstatus\n"
			+ "USDCNY\t美元人民币\t303,302\t10000\t7.1012\t7.2345\t7.1003\t7.2400\t7.0987\t0.0012\t1\n"
			+ "EURUSD\t欧元美元\t303,302\t10000\t1.0921\t1.0936\t1.0918\t1.0952\t1.0904\t0.0002\t0\n";

	private AppHost host;

	@After
	public void stop() {
		if (host != null) host.stop();
	}

	@Test
	public void toolOpensFromTheBoardAtItsPage() throws Exception {
		host = new AppHost(AppHost.data("quotes.tsv", QUOTES));
		host.startApp();
		host.runUntil(NewsActivity.class, 30000).findViewById(R.id.paijia).performClick();
		host.runUntil(BrandPriceActivity.class, 30000).findViewById(R.id.tv_gojun).performClick();
		ToolActivity tool = host.runUntil(ToolActivity.class, 30000);

		String url = shadowOf((WebView) tool.findViewById(R.id.remarkWebView)).getLastLoadedUrl();
		assertEquals("http://tool.forex.example/fxapp/wh1.php?header=none", url);
		String page = fetch(url);
		assertTrue(page, page.contains("<td>美元人民币</td><td>1 USD = 7.2345 CNY</td>"));
		// a pair taken off the list is not offered; header=none leaves out the page's own title
		assertTrue(page, !page.contains("EUR") && !page.contains("<h1>"));
	}

	/** GET through the JVM's proxy, which is the backend replacement. */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
