package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

/**
 * An article document of the artikel collection (type TRA, IMA or EXA). Title, subtitle and
 * text are keyed by language abbreviation; created is a GMT "yyyy-MM-dd HH:mm:ss" string; an
 * image lies in Storage under artikel/<image_name>; url is the page of an external article.
 */
public class Article implements Serializable {
    /**
     * title, subtitle and the desc texts are read per language; a language the document lacks
     * comes back as null from get.
     */
    private LanguageMapper title, subtitle;
    private Desc desc;
    /**
     * created sorts as text in the same order as the moments it stands for, so it can be compared
     * with TimeFormat.getCurrentGMT directly.
     */
    private String created, image_name, license, author, url;

    public Article() {
    }

    public LanguageMapper getTitle() {
        return title;
    }

    public LanguageMapper getSubtitle() {
        return subtitle;
    }

    public Desc getDesc() {
        return desc;
    }

    public String getCreated() {
        return created;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getLicense() {
        return license;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }
}
