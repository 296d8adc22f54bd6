/*
 * Wraps one list entry as an int type plus the payload that matches it. The payload is either an
 * AdRequest from Google Mobile Ads, or a document id with a Language and an Article (optionally
 * with a Firebase Storage reference), or a document id with a Language and a Fixture. Each
 * constructor fills one of these shapes, and the payload getters for the other shapes return null.
 * The remaining strings and flags are set only through setters.
 */
package sim.bb.tech.ssasxth.Domain;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.storage.StorageReference;

import java.io.Serializable;

public class Ent implements Serializable {

    /**
     * id is never set by a constructor, so it reads 0 until setId is called.
     */
    private int type,id;
    /**
     * All these strings start null; document_id is the only one any constructor sets.
     */
    private String name,column_id,str_type,saved_date,created,updated,value,document_id;
    /**
     * img_flag is explicitly initialised to false, the same default the other four booleans get
     * implicitly.
     */
    private boolean img_flag=false,status,detailed,comments,active;

    private Language language;
    private Article article;
    private Fixture fixture;

    private AdRequest adRequest;
    private StorageReference storageReference;

    public Ent() {
    }

    /**
     * Sets only type; every payload reference stays null.
     */
    public Ent(int type) {
        this.type = type;
    }

    /**
     * Sets type and adRequest only; document_id, language, article, fixture and storageReference
     * stay null.
     */
    public Ent(int type, AdRequest adRequest) {
        this.type = type;
        this.adRequest = adRequest;
    }

    /**
     * The only constructor that stores a StorageReference. The four-argument overload below takes
     * the same values minus that reference and leaves it null.
     */
    public Ent(String document_id, int type, Language language, StorageReference storageReference, Article article) {
        this.document_id = document_id;
        this.type = type;
        this.storageReference = storageReference;
        this.language = language;
        this.article = article;

    }
    public Ent(String document_id, int type, Language language, Article article) {
        this.document_id = document_id;
        this.type = type;
        this.language = language;
        this.article = article;

    }

    /**
     * Differs from the previous overload only in the last parameter type, so passing a literal
     * null there is ambiguous and needs a cast.
     */
    public Ent(String document_id, int type, Language language, Fixture fixture) {
        this.document_id = document_id;
        this.type = type;
        this.language = language;
        this.fixture = fixture;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public void setFixture(Fixture fixture) {
        this.fixture = fixture;
    }

    public String getSaved_date() {
        return saved_date;
    }

    public void setSaved_date(String saved_date) {
        this.saved_date = saved_date;
    }

    public boolean isImg_flag() {
        return img_flag;
    }

    public void setImg_flag(boolean img_flag) {
        this.img_flag = img_flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getStr_type() {
        return str_type;
    }

    public void setStr_type(String str_type) {
        this.str_type = str_type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    public boolean isComments() {
        return comments;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public StorageReference getStorageReference() {
        return storageReference;
    }

    public void setStorageReference(StorageReference storageReference) {
        this.storageReference = storageReference;
    }
}
