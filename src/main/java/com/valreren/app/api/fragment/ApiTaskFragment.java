/*
 * Retained fragment that runs a package download off the main thread and reports back to its host
 * activity, which must implement ApiTaskFragmentListener.
 */
package com.valreren.app.api.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.listener.ApiTaskFragmentListener;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.utils.UITools;

public class ApiTaskFragment extends Fragment {
  private boolean showDialog;
  private ProgressDialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance lets the running task survive a configuration change and report to
    // whichever activity is attached when it finishes.
    setRetainInstance(true);
  }

  public void setShowDialog(boolean showDialog) {
    this.showDialog = showDialog;
  }

  public void downloadApp(String name) {
    // The progress dialog appears only if setShowDialog(true) was called before this.
    if (showDialog) {
      dialog = ProgressDialog.show(getActivity(), null, null);
    }
    new AsyncTask<Void, Void, Object>() {
      @Override
      protected Object doInBackground(Void... params) {
        try {
          return ValrerenContext.getInstance().getApiManager().downloadApp(name);
        } catch (ApiException e) {
          // doInBackground cannot throw a checked exception, so the failure is returned as the
          // result and told apart in onPostExecute.
          return e;
        }
      }

      @Override
      protected void onPostExecute(Object result) {
        if (dialog != null) {
          dialog.dismiss();
        }
        // The dialog is dismissed even when no activity is attached, and in that case the result
        // is dropped.
        if (getActivity() == null) {
          return;
        }
        // On failure the user gets a cancelable alert with no title and the listener is not
        // called; on success it gets action 41, the package, and a null exception.
        if (result instanceof ApiException) {
          UITools.alertUser(getActivity(), ((ApiException) result).getMessage(), true, null, null);
        } else {
          ((ApiTaskFragmentListener) getActivity()).onTaskFinished(41, result, null);
        }
      }
    }.execute();
  }
}
