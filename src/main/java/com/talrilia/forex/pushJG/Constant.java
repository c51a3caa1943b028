/*
 * Shared constants for the push code: two message codes, two extra keys, the preferences file name
 * that SharedPrefHelper opens, and two broadcast action strings.
 */
package com.talrilia.forex.pushJG;

public class Constant {
    public static final int RECEIVE_PUSH_MSG    = 0X100;
    public static final int RECEIVE_TOKEN_MSG   = 0X101;
    public static final String PUSH_MESSAGE     = "push_message";
    public static final String DEVICE_TOKEN     = "deviceToken";

    public static final String SP_NAME          = "HWPushDemo";
    public static final String PUSH_MESSAGE_ACTION      = "com.huawei.demo.MESSAGE";
    public static final String PUSH_TOKEN_ACTION      = "com.huawei.demo.TOKEN";
    
}
