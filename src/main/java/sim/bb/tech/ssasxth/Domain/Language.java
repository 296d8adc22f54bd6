/*
 * Names a language by lang and abbr. Those two have getters but no setters, so they keep their
 * constructor values; only local can change later.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class Language implements Serializable {
    private String lang,abbr;
    private boolean local;

    public Language() {
    }

    /**
     * Leaves local false.
     */
    public Language(String lang, String abbr) {
        this.lang = lang;
        this.abbr = abbr;
    }

    public Language(String lang, String abbr, boolean local) {
        this.lang = lang;
        this.abbr = abbr;
        this.local = local;
    }

    public String getLang() {
        return lang;
    }

    public String getAbbr() {
        return abbr;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
