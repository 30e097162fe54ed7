/*
 * Swaps the host's type icon between its two bitmaps and then reposts host.blinkTask after 1300
 * ms. Blinking therefore continues until those posts are removed.
 */
package com.DalvoMex.repeating.fragments;

class ImageBlinkTask implements Runnable {
  final WorkoutFragment host;

  ImageBlinkTask(WorkoutFragment fragment) {
    this.host = fragment;
  }

  @Override
  public void run() {
    if (host.blinkOn) {
      host.typeIcon.setImageBitmap(host.firstImage);
    } else {
      host.typeIcon.setImageBitmap(host.secondImage);
    }
    host.blinkOn = !host.blinkOn;
    host.blinkHandler.postDelayed(host.blinkTask, 1300);
  }
}
