/*
 * Builds a GET quote-list query, either for one block paged from the inherited start offset, or,
 * for block "305", for an explicit code list from Utility.shareStockRecent. Each branch adds a
 * fixed column list, and the reply goes to CommonUtils.toStr with the charset name GBK.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

public class ForexBaseCrossPackage extends DataPackage {

	private String block;
	
	private static final String BLOCK_TAG = "block";
	
	private static final String OTHER_FIELD = "&title=3&commodityid=0&direction=0&number=50000&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low,buyprice,sellprice,datetime";
	
	private static final String OTHER_FIELD2 = "&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low,buyprice,sellprice,datetime";
	
	/**
	 * s goes into the inherited start field, which only the non-305 branch reads; block must be
	 * non-null, since getRequestData calls block.equals.
	 */
	public ForexBaseCrossPackage(int requestID, String block, int s) {
		this.requestID = requestID;
		this.block = block;
		this.start = s;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// block "305" asks for the codes kept in Utility.shareStockRecent instead of a block
		if(block.equals("305")){
			sb.append("&code=");
			// Walks the list from last to first, so codes A then B give "&code=FOREXB,FOREXA"; an
			// empty list leaves just "&code=".
			for(int i=Utility.shareStockRecent.size()-1;i>=0;i--){
				sb.append("FOREX" +  Utility.shareStockRecent.get(i).getCode());
				if(i>0){
					sb.append(",");
				}
			}
			sb.append(OTHER_FIELD2);
		}else{
			sb.append(BLOCK_TAG).append("=").append(block);
			sb.append("&start=" + start);
			sb.append(OTHER_FIELD);
		}
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "GBK");
	}

}
