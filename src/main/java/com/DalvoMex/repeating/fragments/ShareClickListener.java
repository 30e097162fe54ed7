/*
 * Shares a picture of the fragment's resultView. It saves the view through
 * UserMetrics.saveScreenshot to a fixed JPEG under a Screenshots folder in external storage, then
 * opens a system chooser with an ACTION_SEND intent for that file. Every share writes over the
 * same file name.
 */
package com.DalvoMex.repeating.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.UserMetrics;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ShareClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      Analytics.getInstance().trackEvent("OnAir", "Share", "");
      // Save temp file
      String screenFolderName = String.format("%s/Screenshots", Environment.getExternalStorageDirectory().getAbsolutePath());
      File file = new File(screenFolderName);
      // The folder is created only when it is missing; mkdir makes just that last level.
      if (!file.exists()){
         file.mkdir();
      }
      String fileName = String.format("%s/temp_screenshot.jpg", screenFolderName);

      // Save screenshot
      if (UserMetrics.saveScreenshot(fileName, fragment.resultView)) {
         File tempFile = new File(fileName);
         Uri imageUri = Uri.fromFile(tempFile);

         // Intent to share
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_SEND);
         intent.putExtra(Intent.EXTRA_STREAM, imageUri);
         intent.setType("image/*");
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

         // Select file
         fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getString(R.string.share)));
      }
   }
}
