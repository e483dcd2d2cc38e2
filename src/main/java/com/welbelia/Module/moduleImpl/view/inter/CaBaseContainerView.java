package com.welbelia.Module.moduleImpl.view.inter;

/**
 * An activity that hosts a module's pages (fragments) in one container.
 */
public interface CaBaseContainerView {

    /**
     * Leaves the current page: pops it, or closes the activity when it is the first page.
     */
    void pageBack();
}
