/*
 * Lets AnnounceHkModule forward back and re-attach requests to its top fragment.
 */
package com.welbelia.AnnounceModule;

public interface OnAnnounceModuleShellListener {
    void popBack();
    void reAttach();
    void onShare();
}
