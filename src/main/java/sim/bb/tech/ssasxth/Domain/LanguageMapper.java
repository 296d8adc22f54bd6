package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One text per language, keyed by the language abbreviation ("en", "de", "zh-cn" ...), as the
 * documents and the stored JSON hold it; get(abbr) reads the text of one language.
 */
public class LanguageMapper extends HashMap<String, String> implements Serializable {

    public LanguageMapper() {
    }

    /**
     * Null when the map holds no "en" text, as HashMap.get gives for a missing key.
     */
    public String getEn() {
        return get("en");
    }
}
