/*
 * Holds an XML response string together with the request id it answers. A Parcelable.Creator
 * rebuilds an instance from a Parcel by reading an int and then a string, in that order.
 */
package com.talrilia.forex.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class XmlDataContext implements Serializable {

	private int requestID;
	private String xmlContent;

	public XmlDataContext(int requestID) {
		this.requestID = requestID;

	}

	public int getRequestID() {
		return requestID;
	}

	public void setXml(String xml) {
		this.xmlContent = xml;
	}

	public String getXml() {
		return xmlContent;
	}

	public static final Parcelable.Creator<XmlDataContext> CREATOR = new Parcelable.Creator<XmlDataContext>() {
		@Override
		public XmlDataContext createFromParcel(Parcel source) {
			return new XmlDataContext(source);
		}

		@Override
		public XmlDataContext[] newArray(int size) {
			return new XmlDataContext[size];
		}
	};

	public static Parcelable.Creator<XmlDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * The Parcel must hold the request id first and the XML text second, matching this read order.
	 */
	private XmlDataContext(Parcel source) {
		requestID = source.readInt();
		xmlContent = source.readString();
	}

}
