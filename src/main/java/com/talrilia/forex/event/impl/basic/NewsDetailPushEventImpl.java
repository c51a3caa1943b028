/*
 * Declares an empty class with no fields or methods.
 */
package com.talrilia.forex.event.impl.basic;

public class NewsDetailPushEventImpl {
}
