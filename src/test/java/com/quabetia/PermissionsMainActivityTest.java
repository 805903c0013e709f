/*
 * Checks the agreement screen the app opens on first run: its text and two tappable blue titles,
 * the documents they open, and what agreeing or declining does. Every test starts
 * PermissionsMainActivity through the package's launch intent, which also proves the manifest
 * makes it the launcher. Agreeing stores "permissions" in the "permissions" preferences, after
 * which a launch goes straight to MainActivity.
 */
package com.quabetia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.hyfilm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsMainActivityTest {

    /**
     * Robolectric resets the application between tests, so stored preferences and started intents
     * never carry over.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, through the manifest's launcher activity. */
    private PermissionsMainActivity launch() {
        // Looked up under the app's package name, which is not the Java package com.quabetia.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.hyfilm");
        assertEquals(PermissionsMainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so by return the screen has either shown itself
        // or finished.
        return Robolectric.buildActivity(PermissionsMainActivity.class, intent).setup().get();
    }

    private String storedFlag() {
        return app.getSharedPreferences("permissions", Context.MODE_PRIVATE).getString("permissions", null);
    }

    private void assertStartedMain() {
        // Pops the oldest unread started intent, so each call consumes one launch.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsAgreementWithBlueTappableTitles() {
        PermissionsMainActivity activity = launch();
        TextView info = activity.findViewById(R.id.tv_info);
        Spanned text = (Spanned) info.getText();
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"《星河影视用户协议》", "《星河影视隐私协议》"};
        for (int i = 0; i < 2; i++) {
            // The i-th link must cover exactly the i-th title, brackets included.
            assertEquals(titles[i], text.toString().substring(text.getSpanStart(links[i]), text.getSpanEnd(links[i])));
        }
        for (ForegroundColorSpan color : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.BLUE, color.getForegroundColor());
            // Each coloured span must overlap exactly one link, so colour marks only the titles.
            assertEquals(1, text.getSpans(text.getSpanStart(color), text.getSpanEnd(color), ClickableSpan.class).length);
        }
        assertEquals("同意", ((Button) activity.findViewById(R.id.bt_sure)).getText().toString());
        assertEquals("不同意", ((Button) activity.findViewById(R.id.bt_cancle)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titlesOpenTheirDocumentsInSettingDialog() {
        TextView info = launch().findViewById(R.id.tv_info);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"/zb_users/upload/html/29.html", "/zb_users/upload/html/412.html"};
        for (int i = 0; i < 2; i++) {
            // Invoking onClick directly acts as a tap; getLatestDialog then returns the dialog it
            // opened.
            links[i].onClick(info);
            SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // Only the end of the path is compared, so the site's host may change freely.
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    @Test
    public void agreeStoresFlagStartsMainAndFinishes() {
        PermissionsMainActivity activity = launch();
        activity.findViewById(R.id.bt_sure).performClick();
        assertEquals("permissions", storedFlag());
        assertStartedMain();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishesStoresNothingAndPromptsAgain() {
        PermissionsMainActivity activity = launch();
        activity.findViewById(R.id.bt_cancle).performClick();
        assertTrue(activity.isFinishing());
        assertNull(storedFlag());
        // Nothing was stored, so a relaunch shows the screen again, and neither launch started any
        // activity.
        assertFalse(launch().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithFlagGoesStraightToMain() {
        launch().findViewById(R.id.bt_sure).performClick();
        // Drops the MainActivity intent that agreeing queued, so the next check sees only what the
        // second launch started.
        shadowOf(app).clearNextStartedActivities();
        // With the flag stored, the screen finishes itself during setup.
        assertTrue(launch().isFinishing());
        assertStartedMain();
    }
}
