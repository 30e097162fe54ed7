/*
 * Sign-in providers, each mapped to the integer that ServerApi.signIn sends as the social field.
 */
package com.DalvoMex.repeating.Util;

public enum SocialProvider {
    NONE(0),
    GOOGLE(1),
    FACEBOOK(2);

    private int value;

    SocialProvider(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
