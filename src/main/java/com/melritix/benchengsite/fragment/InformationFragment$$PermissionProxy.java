/*
 * Maps permission results for InformationFragment by request code: a grant of code 1 starts
 * capture, a denial of code 1 shows the denied message, and other codes are ignored.
 */
package com.melritix.benchengsite.fragment;

import com.zhy.m.permission.PermissionProxy;

public class InformationFragment$$PermissionProxy implements PermissionProxy<InformationFragment> {

  @Override
  public void grant(InformationFragment source, int requestCode) {
    switch (requestCode) {
      case 1:
      source.startCapture();
      break;
    }
  }

  @Override
  public void denied(InformationFragment source, int requestCode) {
    switch (requestCode) {
      case 1:
      source.showPermissionDenied();
      break;
    }
  }

  @Override
  public void rationale(InformationFragment source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1:
      return false;
    }
    // Every request code, including 1, reports false, so rationale is never requested.
    return false;
  }
}
