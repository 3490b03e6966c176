// Stand-in for SmartRefreshLayout written for zp, with only the members the app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's, which declares finishRefresh and more.
 */
public interface RefreshLayout {
}
