/*
 * Callback for a result string on finish, or an error without details.
 */
package com.yk.scan.desktops.ui.huoshan;

public interface ZMHSCallBack {
    void finish(String data);

    void error();
}
