/*
 * Names the action to resume once a start request succeeds. NONE makes ConnectionResultCallback do
 * nothing beyond closing the dialog.
 */
package com.DalvoMex.repeating.views;

enum PendingAction {
    NONE, TRACKING, DELETE
}
