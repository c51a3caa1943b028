/*
 * Constants for the push module: message codes, intent action strings, a token key, and the name
 * of the preferences file that SharedPrefHelper.init opens.
 */
package com.talrilia.forex.push;

public class Constant {
    public static final int RECEIVE_PUSH_MSG = 256;
    public static final int RECEIVE_TOKEN_MSG = 257;
    public final static String DEVICE_TOKEN = "deviceToken";
    public final static String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";
    public final static String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";
    public final static String SP_NAME = "HWPushDemo";
    public final static String PUSH_MESSAGE = "push_message";
}
