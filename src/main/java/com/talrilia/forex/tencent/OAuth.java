package com.talrilia.forex.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An authorisation of the app and the user; it gives each request the parameters that carry it.
 */
public abstract class OAuth {

	public abstract List<NameValuePair> getTokenParamsList();

}
