package com.garvobex;

import android.content.Intent;
import android.widget.RadioButton;

import com.garvobex.Login_Dashboard.LoginActivity;
import com.garvobex.volley.AppControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageTest {

    private String choose(int radio, String code) throws Exception {
        Select_Language activity = Robolectric.buildActivity(Select_Language.class).setup().get();
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
        Net.tap(activity.findViewById(R.id.ok));
        assertEquals(code, AppControler.getSharePref().getString("LANGUAGE", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return RuntimeEnvironment.getApplication().getString(R.string.choose_lag);
    }

    @Test
    public void eachLanguageIsStoredAndApplied() throws Exception {
        assertEquals("कृपया भाषा चुनें", choose(R.id.hi_radio, "hi"));
        assertEquals("ਕਿਰਪਾ ਕਰਕੇ ਭਾਸ਼ਾ ਚੁਣੋ", choose(R.id.pu_radio, "pb"));
        assertEquals("Please choose a language", choose(R.id.en_radio, "en"));
    }

    @Test
    public void okWithNothingChosenAsksForALanguage() throws Exception {
        Select_Language activity = Robolectric.buildActivity(Select_Language.class).setup().get();
        Net.tap(activity.findViewById(R.id.ok));
        assertEquals(activity.getString(R.string.choose_lag), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null);
    }
}
