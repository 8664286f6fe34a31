// Stand-in for com.mod.dlg, outside code that can't be had: Show(Activity) shows nothing.
package com.mod;

import android.app.Activity;

public class dlg {
    public static void Show(Activity activity) {
    }
}
