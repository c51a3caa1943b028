package com.talrilia.forex.data.resolver.impl;

/**
 * One entry of the bank list or the currency list of the bank boards (code and name, read by
 * DataResolveInterfaceImpl.getBankList). It is a quote row with only code and name set, so it
 * reuses ExchangeRateContext.
 */
public class BankContext extends ExchangeRateContext {

	private static final long serialVersionUID = 1L;
}
