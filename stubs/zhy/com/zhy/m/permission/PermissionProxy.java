/*
 * Stand-in for hongyang's MPermissions (com.zhy:mpermission-api) com.zhy.m.permission.PermissionProxy:
 * the interface of the generated <Class>$$PermissionProxy classes that the app holds.
 */
package com.zhy.m.permission;

/** 生成的权限代理类的接口. */
public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
