/*
 * Holds one game's summary (titles, links, teams, scores, status, clock, update stamp) with an
 * optional Sponsor, as a Serializable bean. Both constructors take the same twelve strings in the
 * same order. The second also takes a Sponsor; the first leaves it null. Getters and setters pass
 * values through unchanged.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class GameReview implements Serializable {
    /**
     * Scores, date, clock and status are kept as Strings, so ordering or comparing them needs
     * parsing first. As strings, "9".compareTo("10") is positive, which puts 9 after 10.
     */
    private String title, sub_title, banner_link, web_ref_link, game_date, team_1, team_1_score, team_2, team_2_score, game_status, game_clock,updated;
    private Sponsor sponsor;

    /**
     * Twelve String parameters in a row: swapping two, such as team_1 and team_1_score, compiles
     * and silently stores each in the other's field.
     */
    public GameReview(String title, String sub_title, String banner_link, String web_ref_link, String game_date, String team_1, String team_1_score, String team_2, String team_2_score, String game_status, String game_clock, String updated) {
        this.title = title;
        this.sub_title = sub_title;
        this.banner_link = banner_link;
        this.web_ref_link = web_ref_link;
        this.game_date = game_date;
        this.team_1 = team_1;
        this.team_1_score = team_1_score;
        this.team_2 = team_2;
        this.team_2_score = team_2_score;
        this.game_status = game_status;
        this.game_clock = game_clock;
        this.updated = updated;
    }

    /**
     * Repeats the first constructor's assignments rather than delegating to it, so a new field has
     * to be assigned in both to keep them in step.
     */
    public GameReview(String title, String sub_title, String banner_link, String web_ref_link, String game_date, String team_1, String team_1_score, String team_2, String team_2_score, String game_status, String game_clock, String updated, Sponsor sponsor) {
        this.title = title;
        this.sub_title = sub_title;
        this.banner_link = banner_link;
        this.web_ref_link = web_ref_link;
        this.game_date = game_date;
        this.team_1 = team_1;
        this.team_1_score = team_1_score;
        this.team_2 = team_2;
        this.team_2_score = team_2_score;
        this.game_status = game_status;
        this.game_clock = game_clock;
        this.updated = updated;
        this.sponsor = sponsor;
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

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getWeb_ref_link() {
        return web_ref_link;
    }

    public void setWeb_ref_link(String web_ref_link) {
        this.web_ref_link = web_ref_link;
    }

    public String getGame_date() {
        return game_date;
    }

    public void setGame_date(String game_date) {
        this.game_date = game_date;
    }

    public String getTeam_1() {
        return team_1;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public String getTeam_1_score() {
        return team_1_score;
    }

    public void setTeam_1_score(String team_1_score) {
        this.team_1_score = team_1_score;
    }

    public String getTeam_2() {
        return team_2;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    public String getTeam_2_score() {
        return team_2_score;
    }

    public void setTeam_2_score(String team_2_score) {
        this.team_2_score = team_2_score;
    }

    public String getGame_status() {
        return game_status;
    }

    public void setGame_status(String game_status) {
        this.game_status = game_status;
    }

    public String getGame_clock() {
        return game_clock;
    }

    public void setGame_clock(String game_clock) {
        this.game_clock = game_clock;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Returns null for objects built with the twelve-argument constructor until setSponsor is
     * called.
     */
    public Sponsor getSponsor() {
        return sponsor;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }
}
