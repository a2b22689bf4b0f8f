/*
 * Robolectric tests of the search, detail, download and open flows. The stub server starts once
 * per class and serves the packages the download tests fetch, and each test seeds the database
 * through Launch.storeApps.
 */
package com.valreren.app.activity;

import static com.valreren.app.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import com.valreren.app.R;
import com.valreren.app.application.ValrerenContext;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivitiesTest {
  /**
   * A row is "name dates": Munich's event shows as a dd/MM/yyyy range, and Paris has no event,
   * which leaves only a trailing space.
   */
  private static final String MUNICH = "München Motor Show 01/06/2027 - 03/06/2027\n", PARIS = "Paris Air Days \n";
  /**
   * The Application object Robolectric creates for each test.
   */
  private final ValrerenContext context = ValrerenContext.getInstance();

  @BeforeClass
  public static void startServer() throws Exception {
    stubs.ApiServer.main(null);
  }

  @Before
  public void setUp() {
    storeApps();
  }

  @Test
  public void searchListsMatchingAppsAndOpensTheTappedOne() {
    var controller = Robolectric.buildActivity(AppSearchActivity.class).setup();
    Activity activity = controller.get();
    ListView list = activity.findViewById(R.id.resultsList);
    EditText search = activity.findViewById(R.id.searchTextEditView);
    // With no query, all rows are listed in title order.
    assertEquals(MUNICH + PARIS, rows(list));
    // The first cursor is kept to check that it is closed once a search replaces it.
    var shown = (android.database.Cursor) list.getAdapter().getItem(0);
    // Different letter case gives the same single match.
    for (String text : new String[]{"münchen", "MÜNCHEN"}) {
      search.setText(text);
      assertEquals(MUNICH, rows(list));
    }
    assertTrue(shown.isClosed());
    search.setText("");
    assertEquals(MUNICH + PARIS, rows(list));
    search.setText("paris");
    // A pause and resume must keep the filter.
    controller.pause().resume();
    assertEquals(PARIS, rows(list));
    // Tapping a row opens the detail activity with that app's id.
    shadowOf(list).performItemClick(0);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("par", next.getStringExtra("id"));
    activity.findViewById(R.id.backbutton).performClick();
    assertTrue(activity.isFinishing());
  }

  private static Activity detail(String id) {
    return Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
  }

  /**
   * Clicks, then polls at most 100 times every 50 ms (5 s in all) while a progress dialog is
   * showing, idling the main looper so the task's onPostExecute runs; it returns the message of
   * the latest dialog.
   */
  private static CharSequence click(View button) throws InterruptedException {
    button.performClick();
    for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
            && ShadowAlertDialog.getLatestAlertDialog().isShowing(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
  }

  /**
   * The app is handed to MainActivity by name, the button color now comes from the munich
   * package's public part, and the detail activity has finished.
   */
  private void assertOpened(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("munich", next.getStringExtra("load_app"));
    assertEquals("#C62828", context.getAppButtonColor());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void downloadStoresThePackageAndOpensTheApp() throws Exception {
    Activity activity = detail("muc");
    // Open stays hidden while no munich.json is stored.
    assertEquals(View.GONE, activity.findViewById(R.id.open).getVisibility());
    click(activity.findViewById(R.id.download));
    assertOpened(activity);
  }

  @Test
  public void downloadFailuresAlertAndOpenNothing() throws Exception {
    // An unknown id closes the detail activity at once.
    assertTrue(detail("none").isFinishing());
    Activity activity = detail("par");
    View download = activity.findViewById(R.id.download);
    // The stub server has no package for paris, so it answers 404.
    assertEquals("The server answered 404 for paris", click(download));
    assertFalse(context.isAppDownloaded("paris"));
    assertNull(shadowOf(activity).getNextStartedActivity());
    // With no active network, the no-connection error is shown.
    shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    assertEquals(context.getString(R.string.error_no_connection), click(download));
  }

  @Test
  public void openLoadsTheStoredPackageAndHandsOver() throws Exception {
    // Copying the package into private storage makes isAppDownloaded true without any download.
    Files.copy(Paths.get("stubs/apps/munich.json"), context.getFileStreamPath("munich.json").toPath());
    Activity activity = detail("muc");
    long before = System.currentTimeMillis();
    activity.findViewById(R.id.open).performClick();
    // Opening stamps last_opened with the current time.
    assertTrue(context.getDatabaseManager().getAppRepository().findOneById("muc").last_opened.getTime() >= before);
    assertOpened(activity);
  }
}
