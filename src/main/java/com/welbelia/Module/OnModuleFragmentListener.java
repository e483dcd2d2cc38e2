package com.welbelia.Module;

import android.content.Context;

/**
 * Lets a module page shown inside the host's activity ask the host to update its shell, such as
 * the title bar.
 */
public interface OnModuleFragmentListener {

    /**
     * MerchantShellTitleBar calls this only with a non-null title and the context its bar was made
     * with.
     */
    void setShellUi(Context context, String title);
}
