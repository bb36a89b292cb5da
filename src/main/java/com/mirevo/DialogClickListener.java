/*
 * Click listener for a dialog's ok and cancel buttons: each click dismisses dialog 2, and the
 * first click on either button posts the matching ok or cancel task, carrying the stored choice,
 * to the game thread.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.AndroidActivity;

public class DialogClickListener implements View.OnClickListener {
  final AndroidActivity activity; // parent activity
  private int choice = 0;
  private View okButton = null;
  private View cancelButton = null;
  
  public DialogClickListener(AndroidActivity parentActivity, int choice, View okButton, View cancelButton) {
    super();
    this.activity = parentActivity;
    this.choice = choice;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
  }
  
  @Override
  public void onClick(View view) {
    activity.dismissDialog(2);
    
    // choice drops to 0 after the first click, even a click on neither button, so later clicks
    // only dismiss; a listener built with 0 never posts a task.
    if (choice != 0) {
      if (view == okButton)
        activity.postToGameThread(new OkClickTask(this, choice));
      else if (view == cancelButton)
        activity.postToGameThread(new CancelClickTask(this, choice));
      choice = 0;
    }
  }
  
}
