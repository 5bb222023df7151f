/*
 * Checks the help screen, which shows two cards once its content arrives. The first card lists
 * product guides that open in the PDF viewer; the second lists video categories whose entries load
 * a web page. Its drawer starts each other screen or logs out. help() signs in, opens the screen
 * and waits for the first card. open() taps a list row by its text.
 */
package com.dralalor.android.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.ProductsTestBase;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.help.activity.PdfViewer;
import com.dralalor.android.help.fragments.WebViewFragment;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help cards, product guides through the PDF viewer, video tutorials through the web view, the drawer. */
public class HelpTest extends ProductsTestBase {

    private HelpActivity help() {
        signIn();
        HelpActivity help = launch(HelpActivity.class);
        // The cards show only after the help content loads, so tests wait for cv1 before tapping.
        idleUntil(() -> help.findViewById(R.id.cv1).getVisibility() == View.VISIBLE);
        return help;
    }

    private static void open(HelpActivity help, String row) {
        // Finds the row by its text. settle then lets the next list or screen load.
        row(help.findViewById(R.id.rvHelpContent), row).performClick();
        settle();
    }

    private static String title(HelpActivity help) {
        // The toolbar title follows the level being shown: the card name, then the category name,
        // then the video name.
        return ((TextView) help.findViewById(R.id.tvTitle_help)).getText().toString();
    }

    @Test
    public void cardsAppearAndAProductGuideOpensInThePdfViewer() {
        HelpActivity help = help();
        assertEquals(View.VISIBLE, help.findViewById(R.id.cv2).getVisibility());
        tap(help, R.id.cv1);
        settle();
        assertEquals("Product Guides", title(help));
        // texts joins the rows with a bar after each one, so three guides give three bars.
        assertEquals("Bridge Quick Start Guide|Window and Door Sensor Guide|Shades and Blinds Guide|",
                texts(help.findViewById(R.id.rvHelpContent)));
        open(help, "Shades and Blinds Guide");
        PdfViewer pdf = (PdfViewer) next();
        // The viewer's address is the server's base URL plus the guide's file path.
        assertEquals(server.getBaseUrl() + "files/guides/shades-and-blinds.pdf", pdf.pdfurl);
        idleUntil(() -> pdf.progress.getVisibility() == View.GONE);
        // String.valueOf turns a missing toast (null) into "null", so the check passes when no
        // toast was shown instead of throwing.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please check the URL"));
    }

    @Test
    public void pdfViewerSaysWhenTheGuideCannotBeLoaded() {
        // The viewer takes the document's address in the pdfheading extra. This address names no
        // file the server has.
        PdfViewer pdf = launch(PdfViewer.class, new Intent(context, PdfViewer.class)
                .putExtra("pdfheading", server.getBaseUrl() + "files/guides/missing.pdf"));
        idleUntil(() -> pdf.progress.getVisibility() == View.GONE);
        assertEquals("Please check the URL no document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTutorialOpensItsDetailsThenTheWebPage() {
        HelpActivity help = help();
        tap(help, R.id.cv2);
        settle();
        // The second card lists video categories instead of guides.
        assertEquals("Getting started|Scenes|", texts(help.findViewById(R.id.rvHelpContent)));
        open(help, "Getting started");
        assertEquals("Getting started", title(help));
        // Opening a category lists its videos and puts its name in the title.
        assertEquals("Pair a bridge|Add a sensor|", texts(help.findViewById(R.id.rvHelpContent)));
        open(help, "Add a sensor");
        // The video's page replaces the list in llContainer.
        WebViewFragment web = (WebViewFragment) help.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        assertEquals("Add a sensor", title(help));
        assertEquals(server.getBaseUrl() + "files/videos/add-a-sensor.html", shadowOf((WebView) web.webView).getLastLoadedUrl());
        // turning the device on the web page brings help's cards back
        assertNotNull(rotate(help).findViewById(R.id.cv2));
    }

    @Test
    public void drawerOpensEachScreenAndLogoutSignsOut() {
        HelpActivity help = help();
        // Each pair is a drawer entry and the activity it has to start.
        Object[][] items = {{R.id.txt_products_navigation, MainActivity.class}, {R.id.txt_scenes_navigation, ScenesActivity.class},
                {R.id.txt_activity_log_navigation, ActivityLogActivity.class}, {R.id.txt_add_product_navigation, ProductActivityDirect.class},
                {R.id.txt_account_navigation, AccountActivity.class}, {R.id.txt_home_navigation, HomeActivity.class}};
        for (Object[] item : items) {
            tap(help, (Integer) item[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start made by its own tap.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        }
        tap(help, R.id.txt_logout_navigation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next() instanceof InitialViewActivity);
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
    }
}
