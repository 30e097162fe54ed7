/*
 * The intro's last page, offering Google, Facebook and guest sign-in. onCreate builds a Google API
 * client for sign-in that requests email and profile, and onCreateView wires the three buttons to
 * listeners that call into MainActivity. Activity results come back to onActivityResult, which
 * sends the Google result to MainActivity and every other result to the shared Facebook callback
 * manager.
 */
package com.DalvoMex.repeating.IntroPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public class SignInFragment extends Fragment {
    GoogleApiClient signInClient;

    public static SignInFragment newInstance(IntroActivity activity) {
        SignInFragment pageFragment = new SignInFragment();
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default sign-in plus email and profile. The client built below is the one
        // GoogleSignInClickListener reads to create the sign-in intent.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        signInClient = new GoogleApiClient.Builder(getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        View rootView = p_inflater.inflate(
                R.layout.fragment_intro_signin, p_container, false);

        Button buttonGoogleSignIn = (Button)rootView.findViewById(R.id.btn_google_signin);
        buttonGoogleSignIn.setOnClickListener(new GoogleSignInClickListener(this));

        LoginButton buttonFacebook = (LoginButton)rootView.findViewById(R.id.btn_facebook_signin);
        // Binding the Facebook button to this fragment makes its login result arrive at this
        // fragment's onActivityResult instead of the host activity's.
        buttonFacebook.setFragment(this);
        buttonFacebook.setOnClickListener(new FacebookClickListener(this));

        Button buttonGuest = (Button)rootView.findViewById(R.id.btn_guest);
        buttonGuest.setOnClickListener(new GuestClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request code that GoogleSignInClickListener uses. Any other code, including
        // Facebook's login result, goes to MainActivity.callbackManager.
        if (requestCode == 9001){
            ((MainActivity)MainActivity.appContext).onActivityResult(requestCode, resultCode, data);
        }
        else{
            MainActivity.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
