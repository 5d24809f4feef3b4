/*
 * Checks the agreement screen that the app's launcher intent opens before the game. Helpers read
 * the stored consent flag from the AgreementActivity preferences and collect the clickable spans
 * of the agreement text. The tests cover agreeing, which stores the flag, starts AppActivity and
 * finishes; declining, which only finishes; and each link opening its own page in a viewer.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    /**
     * Listed in the order the links appear in the text, so eachLinkOpensItsOwnPage can pair span i
     * with page i.
     */
    private static final String[] PAGES = {"https://h5.gamesite.example/static/statement/agreement.html",
            "https://h5.gamesite.example/static/statement/privacy.html"};

    private Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails unless the package's launcher intent targets AgreementActivity itself.
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    private boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE)
                .getBoolean("is_show_agreement_activity", false);
    }

    private ClickableSpan[] links(Activity activity) {
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.agreement_text)).getText();
        // Collects every ClickableSpan across the whole text, from 0 to its length.
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void agreeStoresTheFlagOpensTheGameAndLaterLaunchesSkipTheScreen() {
        Activity activity = launch();
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.agreement_text)).getText();
        ClickableSpan[] links = links(activity);
        assertEquals(2, links.length);
        // Each span covers exactly its bracketed title, from getSpanStart to getSpanEnd.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        activity.findViewById(R.id.agreement_agree).performClick();
        assertTrue(agreed());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Built with create() alone and no intent: with the flag stored, no agreement text is laid
        // out and the game starts straight away.
        Activity again = Robolectric.buildActivity(AgreementActivity.class).create().get();
        assertNull(again.findViewById(R.id.agreement_text));
        assertEquals(AppActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineOnlyFinishes() {
        Activity activity = launch();
        activity.findViewById(R.id.agreement_decline).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(agreed());
        // No started activity means declining never reaches the game.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachLinkOpensItsOwnPage() {
        Activity activity = launch();
        ClickableSpan[] links = links(activity);
        for (int i = 0; i < links.length; i++) {
            // Each span's onClick should start an ACTION_VIEW intent whose data is the matching
            // page.
            links[i].onClick(activity.findViewById(R.id.agreement_text));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(PAGES[i], view.getDataString());
        }
    }
}
