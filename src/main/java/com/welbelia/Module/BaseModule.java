package com.welbelia.Module;

import java.util.Locale;

/**
 * A module that can be shown by the host app, either as its own activity or as fragments placed
 * in a container of the host's activity.
 */
public interface BaseModule {

    /**
     * Releases the module's shared configuration.
     */
    void destroy();

    /**
     * Shows the module in an activity of its own.
     */
    void displayAsActivity();

    /**
     * Shows the module's pages in the host's container without a title listener.
     */
    void displayInFragment(int containerId);

    /**
     * @param listener told about the title the shown page wants the host to display; may be null
     */
    void displayInFragment(int containerId, OnModuleFragmentListener listener);

    /**
     * Sets the language the module's pages use.
     */
    void changeLanguageMode(Locale locale);

    /**
     * Steps back one page inside the module.
     */
    void popBack();

    /**
     * Redraws the module's current page, for example after a language change.
     */
    void reAttach();
}
