/*
 * Background loop that, every 70 ms, steps a PlusMinusImageView's value one unit in the view's
 * direction, clamped to its min and max, and calls updateValue, until the view clears autoRepeat.
 */
package com.DalvoMex.repeating.Util;

class AutoRepeatThread extends Thread {
    final PlusMinusImageView view;

    AutoRepeatThread(PlusMinusImageView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        super.run();

        while (view.autoRepeat) {
            try {
                // An interrupt is only printed and does not end the loop; only autoRepeat going
                // false stops it.
                Thread.sleep(70);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (view.direction == StepDirection.PLUS) {
                if (view.value < view.maxValue)
                    view.value++;
            } else {
                if (view.value > view.minValue)
                    view.value--;
            }

            view.updateValue();
        }
    }
}
