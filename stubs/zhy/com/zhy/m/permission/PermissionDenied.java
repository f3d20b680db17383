/*
 * Stand-in for hongyang's MPermissions (com.zhy:mpermission-api) com.zhy.m.permission.PermissionDenied:
 * marks the method to call when a permission of a request code is denied.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 权限被拒绝时调用的方法. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
