/*
 * Stand-in for the Facebook SDK's FacebookCallback: told how a login ended, with the token on success.
 */
package com.facebook;

/**
 * Not generic here, and without the SDK's onError(FacebookException).
 */
public interface FacebookCallback {
    void onSuccess(AccessToken token);

    void onCancel();
}
