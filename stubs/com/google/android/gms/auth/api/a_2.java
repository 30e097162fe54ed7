/*
 * Stand-in for Google Sign-In's Auth (shrunk name a, which the decompiler wrote a_2): j is the sign-in service
 * that an API client (common.api.o) is built with, q the sign-in calls.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class a_2 {
    public static final Api<GoogleSignInOptions> j = new Api<GoogleSignInOptions>();
    public static final GoogleSignInApi q = new GoogleSignInApi();
}
