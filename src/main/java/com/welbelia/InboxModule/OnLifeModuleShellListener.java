package com.welbelia.InboxModule;

/**
 * Implemented by back-stack fragments so that InboxModule can forward reAttach and popBack to
 * them.
 */
public interface OnLifeModuleShellListener {
    void reAttach();

    void popBack();

    void onShare();
}
