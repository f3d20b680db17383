package com.hyphenate;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.EMError, the error codes the stand-in
 * reports (same values as the SDK).
 */

/**
 * 错误码
 */
public class EMError {

    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int GROUP_INVALID_ID = 600;
}
