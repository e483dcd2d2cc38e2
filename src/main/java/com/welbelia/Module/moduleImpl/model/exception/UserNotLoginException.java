package com.welbelia.Module.moduleImpl.model.exception;

/**
 * Thrown when a user is needed but nobody is logged in.
 */
public class UserNotLoginException extends Exception {

    /**
     * Checked, so callers must deal with the missing login themselves.
     */
    public UserNotLoginException(String message) {
        super(message);
    }
}
