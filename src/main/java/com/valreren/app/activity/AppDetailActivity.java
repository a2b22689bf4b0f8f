/*
 * Shows one stored app, looked up by the "id" intent extra, with its organizer, title, images,
 * event dates and description, plus a download or an open button depending on whether the app is
 * already on the device. Downloads run through a headless ApiTaskFragment that is found again by
 * tag after recreation, and its result comes back through onTaskFinished. Opening an app records
 * when it was last opened, clears the shared ValrerenContext state, loads that app's private and
 * public configs, and hands the app name to MainActivity. The detail screen then finishes.
 */
package com.valreren.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreren.app.BitmapBorderTransformation;
import com.valreren.app.R;
import com.valreren.app.api.exception.ApiException;
import com.valreren.app.api.fragment.ApiTaskFragment;
import com.valreren.app.api.listener.ApiTaskFragmentListener;
import com.valreren.app.application.ValrerenContext;
import com.valreren.app.application.config.AppPreferences;
import com.valreren.app.application.config.PrivateAppConfig;
import com.valreren.app.helper.DateHelper;
import com.valreren.app.model.App;
import com.valreren.app.model.AppEvent;
import com.valreren.app.utils.Tools;
import com.valreren.app.utils.UITools;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class AppDetailActivity extends FragmentActivity implements ApiTaskFragmentListener {

  /**
   * Tag used to find the existing task fragment, so that recreating the activity reuses it instead
   * of adding a second one.
   */
  protected static final String TAG_TASK_FRAGMENT = "task_fragment";
  private ApiTaskFragment apiTaskFragment;

  private FragmentManager fm;
  private ValrerenContext valrerenContext;
  private App app;
  private Button openButton;
  private Button downloadButton;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.valrerenContext = ValrerenContext.getInstance();

    this.fm = this.getSupportFragmentManager();
    this.apiTaskFragment = (ApiTaskFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);

    // Only when no fragment is registered under the tag is a new one created, with its progress
    // dialog off until the user asks for a download.
    if (this.apiTaskFragment == null) {
      this.apiTaskFragment = new ApiTaskFragment();
      this.apiTaskFragment.setShowDialog(false);
      this.fm.beginTransaction().add(this.apiTaskFragment, TAG_TASK_FRAGMENT).commit();
    }

    // If no stored app matches the id, the activity finishes before setContentView, so no views or
    // button fields are ever set.
    final String id = getIntent().getStringExtra("id");
    this.app = valrerenContext.getDatabaseManager().getAppRepository().findOneById(id);
    if(app == null){
      finish();
      return;
    }

    setContentView(R.layout.activity_app_detail);

    TextView organizator = findViewById(R.id.organizator);
    organizator.setText(app.organizer);

    TextView title = findViewById(R.id.title);
    title.setText(app.title);

    ImageView icon = findViewById(R.id.icon);
    // Both images get the same grey border transformation; the icon is fitted to its view, while
    // the top image is resized to 218x90 dp and center-cropped.
    Picasso.with(getApplicationContext()).load(app.icon)
            .transform(new BitmapBorderTransformation(Tools.dpToPx(getBaseContext(), 1),
                    Tools.dpToPx(getBaseContext(), 11), Color.parseColor("#C2C2C2")))
            .fit()
            .into(icon);

    ImageView image_app_top = findViewById(R.id.image_app_top);
    Picasso.with(getApplicationContext()).load(app.horizontal_photo_url)
            .transform(new BitmapBorderTransformation(Tools.dpToPx(getBaseContext(), 1),
                    Tools.dpToPx(getBaseContext(), 11), Color.parseColor("#C2C2C2")))
            .resize(Tools.dpToPx(getBaseContext(), 218), Tools.dpToPx(getBaseContext(), 90)).centerCrop()
            .into(image_app_top);

    // The date line is filled only when the app has an event; both ends are formatted as
    // day/month/year in the event's own timezone and tinted with the app button colour.
    AppEvent appEvent = ValrerenContext.getInstance().getDatabaseManager().getAppEventRepository().findOneByAppId(this.app.id);
    if(appEvent != null){
      TextView dates = findViewById(R.id.dates);
      dates.setTextColor(Color.parseColor(valrerenContext.getAppButtonColor()));
      dates.setText(DateHelper.formatDate(getApplicationContext(), appEvent.dateFrom, "dd/MM/yyyy", appEvent.timezone) + " - "
              + DateHelper.formatDate(getBaseContext(), appEvent.dateTo, "dd/MM/yyyy", appEvent.timezone));
    }

    this.downloadButton = findViewById(R.id.download);
    this.downloadButton.setText(Tools.wordFirstCap(this.downloadButton.getText().toString()));
    this.downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a connection the user gets an alert and no download is requested.
        if (Tools.existConnection(AppDetailActivity.this)) {
          // The dialog is switched on only here, so only downloads the user starts show progress.
          apiTaskFragment.setShowDialog(true);
          apiTaskFragment.downloadApp(app.name);
        } else {
          UITools.alertUser(AppDetailActivity.this,
                  AppDetailActivity.this.getString(R.string.error_no_connection), true, null, null);
        }

      }
    });
    UITools.storeButton(this.downloadButton, this, 5,5);

    this.openButton = findViewById(R.id.open);
    this.openButton.setText(Tools.wordFirstCap(openButton.getText().toString()));
    this.openButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppDetailActivity.this.openApp(id);
      }
    });

    TextView description = findViewById(R.id.description);
    description.setText(app.description);

    // Must run after both buttons are found, because it touches both fields.
    toggleButton();

    View backbutton = findViewById(R.id.backbutton);
    backbutton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppDetailActivity.this.onBackPressed();
      }
    });
    ImageView backButtonImage = findViewById(R.id.backButtonImage);
    if (backButtonImage != null) {
      Tools.applyColor(backButtonImage, Color.parseColor(valrerenContext.getAppButtonColor()));
    }

  }
  /**
   * Re-reads the app row by id and stamps last_opened on that fresh copy before saving it.
   */
  private void openApp(String id) {

    this.app = valrerenContext.getDatabaseManager().getAppRepository().findOneById(id);

    app.last_opened =new Date();
    valrerenContext.getDatabaseManager().getAppRepository().update(app);

    AppPreferences pref = valrerenContext.getAppPref();
    // The preferences object is reset, kept across doResetContext, and then put back, so the reset
    // preferences survive the context reset.
    pref.reset();

    valrerenContext.doResetContext();
    valrerenContext.getApiManager().deleteToken();
    valrerenContext.setPrivateAppConfig(new PrivateAppConfig());
    valrerenContext.resetCheckForUpdates();

    valrerenContext.setAppPref(pref);

    valrerenContext.setCurrentAppEvent(null);
    valrerenContext.setApp(null);
    valrerenContext.setGlobalMode(false);

    // The configs are loaded by app name only after the token, configs, current event, app and
    // global mode are cleared, so MainActivity starts from this app's state alone.
    valrerenContext.loadLocalPrivateAppConfig(app.name);
    valrerenContext.loadLocalPublicAppConfig(app.name);

    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("load_app", app.name);

    startActivity(intent);

    // Finishing removes the detail screen, so going back from MainActivity does not return here.
    finish();
  }
  /**
   * Exactly one of the two buttons is visible: open if the app is downloaded, download otherwise.
   */
  private void toggleButton(){
    if(valrerenContext.isAppDownloaded(app.name) ) {
      this.downloadButton.setVisibility(View.GONE);
      this.openButton.setVisibility(View.VISIBLE);
    } else {
      this.downloadButton.setVisibility(View.VISIBLE);
      this.openButton.setVisibility(View.GONE);
    }

  }

  @Override
  public void onTaskFinished(Integer action, Object object, ApiException e) {
    // Only this action code is handled and other codes are ignored; after a download the buttons
    // are refreshed and the app is opened at once.
    switch (action) {
      // app download finished
      case 41:
        toggleButton();
        openApp(app.id);
        break;
    }
  }

  @Override
  public ApiTaskFragment getApiTaskFragment() {
    return null;
  }
}
