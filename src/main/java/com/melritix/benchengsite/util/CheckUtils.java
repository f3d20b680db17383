/*
 * Validates a required string: returns true when it is not empty, otherwise shows toastMessage as
 * a short toast and returns false, so callers can stop at the first failed check.
 */
package com.melritix.benchengsite.util;

import android.content.Context;

import com.melritix.benchengsite.photoview.util.StringUtil;

/**
 * 本类用于进行一些常驻条件的限定.
 * 在该类的方法中，三个参数：context, str, toastMessage
 * 分别代表：上下文，检测字符串，结果及错误信息.
 */
public class CheckUtils {

    /**
     * 检测字符串是否为空.
     */
    public static boolean checkNotEmpty(Context context, String str, String toastMessage){
        if(StringUtil.isEmpty(str)){
            ToastUtils.showShort(context, toastMessage);
            return false;
        }
        return true;
    }

}
