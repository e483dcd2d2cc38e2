package com.welbelia.NecessityModule;

/**
 * Implemented by a fragment that acts as the module's home so LifeModule can route back and
 * reattach calls to it.
 */
public interface OnLifeModuleShellListener {
	/**
	 * if the "home" of this module is current instance, it need to be popBack,
	 * by this way.
	 */
	abstract void popBack();

	/**
	 * if the "home" of this module is current instance, it need to be
	 * reAttached, by this way.
	 */
	abstract void reAttach();
	
	/**
	 * Not invoked by LifeModule.
	 */
	abstract void onShare();
}
