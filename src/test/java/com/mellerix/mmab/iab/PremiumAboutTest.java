package com.mellerix.mmab.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.mellerix.mmab.AboutActivity;
import com.mellerix.mmab.MontrealMetroBusActivity;
import com.mellerix.mmab.R;
import com.mellerix.mmab.TestHost;

import net.robotmedia.billing.a_2;
import net.robotmedia.billing.j;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowAppGeocoder.class)
public class PremiumAboutTest {

    private MontrealMetroBusActivity board;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        board = TestHost.startBoard();
    }

    @After
    public void unpaid() {
        for (IabProduct product : IabProduct.values())
            a_2.setOwned(product.getProductId(), false);
        a_2.setPurchaseResponse(j.RESULT_SERVICE_UNAVAILABLE);
    }

    private <T extends Activity> T open(int menuItem, Class<T> type) {
        shadowOf(board).clickMenuItem(menuItem);
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Button button(Activity activity, IabProduct product) {
        return (Button) activity.findViewById(product.getButtonId());
    }

    @Test
    public void premiumFeaturesOfferEachProductAndAFailedPurchaseStays() {
        IABActivity premium = open(R.id.menuPremium, IABActivity.class);
        for (IabProduct product : IabProduct.values())
            assertTrue(product.name(), button(premium, product).isEnabled());
        assertTrue(button(premium, IabProduct.TRIP_PLANNER).getText().toString().startsWith("Trip planner"));

        button(premium, IabProduct.TRIP_PLANNER).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void ownedProductsAndABoughtOne() {
        a_2.setOwned(IabProduct.TRIP_PLANNER.getProductId(), true);
        IABActivity premium = open(R.id.menuPremium, IABActivity.class);
        assertTrue(button(premium, IabProduct.REMOVE_ALL_ADS).isEnabled());
        assertFalse(button(premium, IabProduct.TRIP_PLANNER).isEnabled());
        assertFalse(button(premium, IabProduct.REMOVE_ADS_AND_TRIP_PLANNER).isEnabled());

        // A bought product closes the screen with RESULT_OK.
        a_2.setPurchaseResponse(j.RESULT_OK);
        button(premium, IabProduct.REMOVE_ALL_ADS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());

        // Owning everything leaves nothing to buy.
        a_2.setOwned(IabProduct.REMOVE_ADS_AND_TRIP_PLANNER.getProductId(), true);
        premium = open(R.id.menuPremium, IABActivity.class);
        for (IabProduct product : IabProduct.values())
            assertFalse(product.name(), button(premium, product).isEnabled());
    }

    @Test
    public void aboutShowsTheNoticeWithLinks() {
        AboutActivity about = open(R.id.menuAbout, AboutActivity.class);
        TextView notice = (TextView) about.findViewById(R.id.about_3rdparty);
        assertTrue(notice.getText().toString().contains("Gson"));
        assertTrue(((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class).length >= 3);
        assertTrue(notice.getMovementMethod() instanceof LinkMovementMethod);
    }
}
