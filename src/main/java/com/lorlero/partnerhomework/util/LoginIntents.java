package com.lorlero.partnerhomework.util;

import android.content.Intent;

public class LoginIntents {
    /**
     * These actions must match the filter in UserSessionManager.registerLoginReceiver.
     */
    public static Intent loginIntent() {
        return new Intent("com.superlove.collegehomework.LOGIN");
    }
    public static Intent logoutIntent() {
        return new Intent("com.superlove.collegehomework.LOGOUT");
    }
}
