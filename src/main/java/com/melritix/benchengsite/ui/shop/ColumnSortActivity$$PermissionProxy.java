/*
 * Routes permission results for ColumnSortActivity by request code: a grant of request 11 starts
 * location, and a denial of it shows the denied message.
 */
package com.melritix.benchengsite.ui.shop;

import com.zhy.m.permission.PermissionProxy;

/** Permission Proxy Class For  com.melritix.benchengsite.ui.shop.ColumnSortActivity **/
public class ColumnSortActivity$$PermissionProxy implements PermissionProxy<ColumnSortActivity> {

    public void grant( ColumnSortActivity target, int requestCode) {
        switch (requestCode) {
            // Any request code other than 11 matches no case and is ignored.
            case 11:
                target.startLocation();
                break;
        }
    }

    public void denied( ColumnSortActivity target, int requestCode) {
        switch (requestCode) {
            case 11:
                target.showPermissionDenied();
                break;
        }
    }

    public boolean needShowRationale( int requestCode) {
        // Returns false for every request code, and rationale has no cases to dispatch.
        return false;
    }

    public void rationale( ColumnSortActivity target, int requestCode) {
        switch (requestCode) {
        }
    }
}
