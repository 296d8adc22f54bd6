/*
 * Holds a sponsor's profile as ten Serializable string fields, each with a getter and setter.
 * Nothing is validated or derived.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class Sponsor implements Serializable {

    /**
     * Links and contact details are kept as raw strings. Nothing here checks that a link is well
     * formed, so callers get back whatever was stored, including null.
     */
    private String name, motto, sector, brief_desc, full_desc, logo_link, banner_link, contact_details, app_link, web_link;

    /**
     * Leaves all ten fields null, to be filled through setters; until then every getter returns
     * null.
     */
    public Sponsor() {
    }

    /**
     * Parameters follow field declaration order. All ten are Strings, so a swapped pair, such as
     * logo_link and banner_link, compiles and stores each link in the other's field.
     */
    public Sponsor(String name, String motto, String sector, String brief_desc, String full_desc, String logo_link, String banner_link, String contact_details, String app_link, String web_link) {
        this.name = name;
        this.motto = motto;
        this.sector = sector;
        this.brief_desc = brief_desc;
        this.full_desc = full_desc;
        this.logo_link = logo_link;
        this.banner_link = banner_link;
        this.contact_details = contact_details;
        this.app_link = app_link;
        this.web_link = web_link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getBrief_desc() {
        return brief_desc;
    }

    public void setBrief_desc(String brief_desc) {
        this.brief_desc = brief_desc;
    }

    public String getFull_desc() {
        return full_desc;
    }

    public void setFull_desc(String full_desc) {
        this.full_desc = full_desc;
    }

    public String getLogo_link() {
        return logo_link;
    }

    public void setLogo_link(String logo_link) {
        this.logo_link = logo_link;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getContact_details() {
        return contact_details;
    }

    public void setContact_details(String contact_details) {
        this.contact_details = contact_details;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getWeb_link() {
        return web_link;
    }

    public void setWeb_link(String web_link) {
        this.web_link = web_link;
    }
}
