/*
 * Stand-in for the Facebook SDK's LoginButton: a button that, once setFragment has bound it to a fragment,
 * starts the login from that fragment when clicked (see LoginManager), then calls the app's own click
 * listener.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    private Fragment fragment;
    private OnClickListener appListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bound fragment no login starts here; the SDK's button falls back to
                // logging in from its activity.
                if (fragment != null) {
                    LoginManager.getInstance().logIn(fragment);
                }
                if (appListener != null) {
                    appListener.onClick(v);
                }
            }
        });
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }
}
