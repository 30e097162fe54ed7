/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in stand-in account. Its id, name, email and
 * photo URL come from the settings "stand_ins" (account_id, account_name, account_email, account_photo_url),
 * with plain defaults; the email only when the sign-in options ask for it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /**
     * The library's account comes from the sign-in service; here every field is read from local
     * settings, with fixed defaults.
     */
    static GoogleSignInAccount fromSettings(Context context, boolean email) {
        SharedPreferences settings = context.getSharedPreferences("stand_ins", 0);
        return new GoogleSignInAccount(settings.getString("account_id", "100000000000000000001"),
                settings.getString("account_name", "Stand-in User"),
                email ? settings.getString("account_email", "stand-in.user@example.com") : null,
                settings.getString("account_photo_url", null));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
