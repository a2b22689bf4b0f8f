/*
 * Callback contract for activities that host ApiTaskFragment and receive its results.
 */
package com.valreren.app.api.listener;

import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.fragment.ApiTaskFragment;

public interface ApiTaskFragmentListener {
  /**
   * action identifies the task, object holds its result, and e holds a failure, if any.
   */
  void onTaskFinished(Integer action, Object object, ApiException e);

  ApiTaskFragment getApiTaskFragment();
}
