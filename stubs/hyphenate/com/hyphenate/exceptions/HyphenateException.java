package com.hyphenate.exceptions;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.exceptions.HyphenateException, thrown by
 * the synchronous calls of the stand-in (createGroup).
 */

/**
 * SDK异常
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String desc) {
        super(desc);
        this.errorCode = errorCode;
    }

    /**
     * 错误码, 见EMError
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 错误描述
     */
    public String getDescription() {
        return getMessage();
    }
}
