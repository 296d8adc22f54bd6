package sim.bb.tech.ssasxth.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Collections;
import java.util.Locale;

import sim.bb.tech.ssasxth.Database.db_artikel;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;

import static sim.bb.tech.ssasxth.TestSupport.kept;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Locale device = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(device);
        // Config keeps the last match in a static field.
        Config.matching_abbr = "";
    }

    @Test
    public void aSupportedDeviceLanguageIsStored() {
        Locale.setDefault(Locale.GERMAN);
        Config.Translations();
        assertTrue(kept("my_language").contains("\"abbr\":\"de\""));
    }

    @Test
    public void anUnsupportedDeviceLanguageStoresEnglish() {
        Locale.setDefault(new Locale("sw"));
        Config.Translations();
        assertTrue(kept("my_language").contains("\"abbr\":\"en\""));
        assertEquals("Football News", Config.app_name);
    }

    @Test
    public void translationsOfOneKeyForTwoLanguagesAreKeptApart() throws Exception {
        new db_key_value().Entry(new KeyValue(0, "team", "Bayern München", "de", null));
        new db_key_value().Entry(new KeyValue(0, "team", "Bayern Munich", "en", null));
        assertEquals("Bayern München", new db_key_value().getKeyValueTranslated("team", "de").getValue());
        assertEquals("Bayern Munich", new db_key_value().getKeyValueTranslated("team", "en").getValue());
    }

    @Test
    public void aChineseDeviceStoresChineseSimplified() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Config.Translations();
        assertTrue(kept("my_language").contains("\"abbr\":\"zh-cn\""));
    }

    @Test
    public void anArticleLookupLeavesNoCursorOpen() {
        ShadowCloseGuard.reset();
        new db_artikel().getRecord("a1");
        assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void countingArticlesLeavesNoCursorOpen() {
        ShadowCloseGuard.reset();
        new db_artikel().countRecords();
        assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());
    }
}
