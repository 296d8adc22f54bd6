/*
 * Checks which language Config.Translations keeps under "my_language" for the default locale: a
 * supported language as itself, an unsupported one as English with the English app name, and
 * simplified Chinese as "zh-cn".
 */
package sim.bb.tech.ssasxth.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static sim.bb.tech.ssasxth.TestSupport.kept;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so restore
     * can put it back.
     */
    private final Locale device = Locale.getDefault();

    @After
    public void restore() {
        // Puts back the captured default so that the next test starts from the device's locale.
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
        // A language outside the supported set, so English is the expected fallback.
        Locale.setDefault(new Locale("sw"));
        Config.Translations();
        assertTrue(kept("my_language").contains("\"abbr\":\"en\""));
        assertEquals("Football News", Config.app_name);
    }

    @Test
    public void aChineseDeviceStoresChineseSimplified() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Config.Translations();
        assertTrue(kept("my_language").contains("\"abbr\":\"zh-cn\""));
    }
}
