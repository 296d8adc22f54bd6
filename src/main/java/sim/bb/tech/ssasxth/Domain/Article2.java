/*
 * Holds one article's display data as a Serializable bean: section name, title, sub title,
 * language, two flags and optionally one attached payload. Each of the three constructors fills a
 * different subset of fields. articleType, color and reaction are filled only through setters.
 * Getters return whatever was last stored, with no checks or derived values.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class Article2 implements Serializable {
    /**
     * Unset int fields stay 0, so a reader cannot tell "never set" from an explicit 0. No
     * constructor sets articleType or color.
     */
    private int type, articleType,color;
    private String article_section_name, title, sub_title,language;
    private boolean banner_stat, sponsor_stat;
    private GameReview gameReview;
    private TranslatedArticle translatedArticle;
    /**
     * Only the first constructor sets ttlrtns; objects built by the other two report 0 until
     * setTtlrtns is called.
     */
    private int ttlrtns;
    private Reaction reaction;


    /**
     * Leaves type at 0 and gameReview, translatedArticle and reaction null.
     */
    public Article2(String article_section_name, String title, String sub_title, boolean banner_stat, boolean sponsor_stat, String language, int ttlrtns) {
        this.article_section_name = article_section_name;
        this.title = title;
        this.sub_title = sub_title;
        this.banner_stat = banner_stat;
        this.sponsor_stat = sponsor_stat;
        this.language = language;
        this.ttlrtns = ttlrtns;
    }

    /**
     * Takes the same parameters as the next constructor except the last, so the compile-time type
     * of the final argument picks which payload is stored. The other payload stays null and
     * ttlrtns stays 0.
     */
    public Article2(int type,String article_section_name, String title, String sub_title, boolean banner_stat, boolean sponsor_stat, String language, GameReview gameReview) {
        this.type = type;
        this.article_section_name = article_section_name;
        this.title = title;
        this.sub_title = sub_title;
        this.banner_stat = banner_stat;
        this.sponsor_stat = sponsor_stat;
        this.language = language;
        this.gameReview = gameReview;
    }

    /**
     * Stores translatedArticle and leaves gameReview null. A literal null as the last argument is
     * ambiguous between this and the GameReview overload, so it fails to compile unless it is
     * cast.
     */
    public Article2(int type,String article_section_name, String title, String sub_title, boolean banner_stat, boolean sponsor_stat, String language, TranslatedArticle translatedArticle) {
        this.type = type;
        this.article_section_name = article_section_name;
        this.title = title;
        this.sub_title = sub_title;
        this.banner_stat = banner_stat;
        this.sponsor_stat = sponsor_stat;
        this.language = language;
        this.translatedArticle = translatedArticle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArticle_section_name() {
        return article_section_name;
    }

    public void setArticle_section_name(String article_section_name) {
        this.article_section_name = article_section_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean isBanner_stat() {
        return banner_stat;
    }

    public void setBanner_stat(boolean banner_stat) {
        this.banner_stat = banner_stat;
    }

    public boolean isSponsor_stat() {
        return sponsor_stat;
    }

    public void setSponsor_stat(boolean sponsor_stat) {
        this.sponsor_stat = sponsor_stat;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public GameReview getGameReview() {
        return gameReview;
    }

    public void setGameReview(GameReview gameReview) {
        this.gameReview = gameReview;
    }

    public TranslatedArticle getTranslatedArticle() {
        return translatedArticle;
    }

    public void setTranslatedArticle(TranslatedArticle translatedArticle) {
        this.translatedArticle = translatedArticle;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getTtlrtns() {
        return ttlrtns;
    }

    public void setTtlrtns(int ttlrtns) {
        this.ttlrtns = ttlrtns;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }
}
