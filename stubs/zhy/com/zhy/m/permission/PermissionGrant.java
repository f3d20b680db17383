/*
 * Stand-in for hongyang's MPermissions (com.zhy:mpermission-api) com.zhy.m.permission.PermissionGrant:
 * marks the method to call when the permissions of a request code are granted (its annotation
 * processor wrote the app's $$PermissionProxy classes from these).
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 权限授予时调用的方法. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionGrant {
    int value();
}
