/*
 * Robolectric tests that feed DataResolveInterfaceImpl.getData a request package whose tempData
 * holds a raw answer's bytes. The package type picks the parse path: ForexBaseCrossPackage answers
 * are JSON wrapped in parentheses and encoded as GBK, while BrandPricePackage and FCalDataPackage
 * answers are XML encoded as UTF-8. The tests check which fields reach the result objects, how
 * calendar records take the date written before them, and what empty or cut-off answers give.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrilia.forex.com.data.request.BrandPricePackage;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.FCalDataPackage;
import com.talrilia.forex.com.data.request.ForexBaseCrossPackage;
import com.talrilia.forex.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.forex.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.FCalDatDataContext;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse paths DataResolveInterfaceImpl takes for the answers the service hands it. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	/**
	 * Encodes the answer with the given charset, so the Chinese text reaches the resolver as bytes
	 * in the encoding that answer type uses in these tests.
	 */
	private static ArrayList<?> parse(DataPackage pkg, String answer, String charset) throws Exception {
		pkg.tempData = answer.getBytes(charset);
		return new DataResolveInterfaceImpl().getData(pkg);
	}

	@Test
	public void quoteListRowsEndWithTheRequestsStartOffset() throws Exception {
		// Two quote rows give three results: the third one carries the request's start offset of
		// 100.
		ArrayList<?> rows = parse(new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE, "303", 100),
				"({\"Data\":[[[\"10000\",\"USDCNY\",\"美元人民币\",\"72345\"],[\"10000\",\"EURUSD\",\"欧元美元\",\"10936\"]]]});", "GBK");
		assertEquals(3, rows.size());
		assertEquals("美元人民币", ((ExchangeRateContext) rows.get(0)).getName());
		assertEquals("EURUSD", ((ExchangeRateContext) rows.get(1)).getCode());
		assertEquals(100, ((ExchangeRateContext) rows.get(2)).getStart());
		// An empty answer wrapped in parentheses gives null, not an empty list.
		assertNull(parse(new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE, "303", 0), "();", "GBK"));
	}

	@Test
	public void xmlRecordsTakeTheirFieldsAndTheDayTheyFollow() throws Exception {
		// The second item has no sellPrice and is still returned as a record.
		ArrayList<?> prices = parse(new BrandPricePackage(R.string.COMMAND_BRAND_PRICE, "1"),
				"<root><item><code>USD</code><currency>美元</currency><sellPrice>7.2</sellPrice></item>"
						+ "<item><code>EUR</code><currency>欧元</currency></item></root>", "UTF-8");
		assertEquals(2, prices.size());
		assertEquals("美元", ((BrandPriceDataContext) prices.get(0)).getCurrency());
		assertEquals("7.2", ((BrandPriceDataContext) prices.get(0)).getSellPrice());
		// The code element is read back through getId().
		assertEquals("EUR", ((BrandPriceDataContext) prices.get(1)).getId());

		// Each item takes the time element that comes before it, so item 1 belongs to 12.15 and
		// item 2 to 12.16.
		ArrayList<?> days = parse(new FCalDataPackage(R.string.COMMAND_FCALDATALIST),
				"<root><time>2026.12.15 周二</time><item><id>1</id><title>CPI</title></item>"
						+ "<time>2026.12.16 周三</time><item><id>2</id><title>GDP</title></item></root>", "UTF-8");
		assertEquals("2026.12.15 周二", ((FCalDatDataContext) days.get(0)).getTime());
		assertEquals("2026.12.16 周三", ((FCalDatDataContext) days.get(1)).getTime());
	}

	@Test
	public void aMalformedAnswerGivesAnEmptyList() throws Exception {
		// Cut-off XML may give either null or an empty list, and both are accepted here.
		ArrayList<?> rows = parse(new BrandPricePackage(R.string.COMMAND_BRAND_PRICE, "1"), "<root><item><code>USD", "UTF-8");
		assertTrue(rows == null || rows.isEmpty());
		// Cut-off JSON gives an empty list, never null, since isEmpty() is called on the result
		// directly.
		rows = parse(new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE, "303", 0), "({\"Data\":[[[\"1\",", "GBK");
		assertTrue(rows.isEmpty());
	}
}
