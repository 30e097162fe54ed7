/*
 * Drawer header showing a profile picture, name and email. bind sets the text at once and, given a
 * photo Uri, starts a PictureLoaderThread that fetches the image and posts it back through
 * handler. picture, pictureUrl and handler are package-visible so the loader and its runnables can
 * reach them. clearProfile resets the header to the default icon and empty text.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

import java.net.MalformedURLException;
import java.net.URL;

public class ProfileInfoView extends RelativeLayout {
    Context context;

    ImageView pictureView;
    TextView nameView;
    TextView emailView;

    Bitmap picture;
    URL pictureUrl;
    Handler handler;

    public ProfileInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_information, this);

        pictureView = (ImageView) findViewById(R.id.imageView_info_picture);
        nameView = (TextView) findViewById(R.id.textView_info_name);
        emailView = (TextView) findViewById(R.id.textView_info_email);

        TextView profileTextView = (TextView) findViewById(R.id.textView_profile);
        profileTextView.setOnClickListener(new ProfileClickListener(this));

        // The no-argument Handler binds to the looper of the constructing thread, so the view must
        // be built on the main thread for the posted image updates to touch it there.
        handler = new Handler();
    }

    public void clearProfile() {
        pictureView.setImageResource(R.drawable.ic_account);
        nameView.setText("");
        emailView.setText("");
    }

    public void bind(Uri photoUri, String displayName, String emailAddress) {
        if(photoUri != null) {
            try {
                // Appends the query sz=150 to the photo address.
                pictureUrl = new URL(photoUri.buildUpon().build().toString() + "?sz=150");
                new PictureLoaderThread(this).start();
            } catch (MalformedURLException e) {
                // With a malformed address, no download starts and the picture stays as it was.
                e.printStackTrace();
            }
        }
        nameView.setText(displayName);
        emailView.setText(emailAddress);
    }
}
