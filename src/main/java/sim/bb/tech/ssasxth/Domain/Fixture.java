package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

/**
 * A fixture or result document of the artikel collection (type MR). status is NYP (not yet
 * played), LIVE or a final word; minutes is the playing minute while LIVE; game_datetime is the
 * GMT kick-off, game_date its day. The subtitle is keyed by language abbreviation, stats holds the
 * notes of a detailed fixture.
 */
public class Fixture implements Serializable {
    /**
     * game_datetime may be empty for an unplayed fixture while game_date still names its day.
     */
    private String title, game_datetime, game_date, license, status;
    /**
     * The stats text may carry markup, such as <i>Goal:</i>, that the notes turn into a symbol.
     */
    private LanguageMapper subtitle, stats;
    private Team team_1, team_2;
    /**
     * minutes only means something while status is LIVE; a row shows week 16 as "wk 16".
     */
    private int minutes, week;

    public Fixture() {
    }

    public String getTitle() {
        return title;
    }

    public LanguageMapper getSubtitle() {
        return subtitle;
    }

    public String getGame_datetime() {
        return game_datetime;
    }

    public String getGame_date() {
        return game_date;
    }

    public String getLicense() {
        return license;
    }

    public Team getTeam_1() {
        return team_1;
    }

    public Team getTeam_2() {
        return team_2;
    }

    public String getStatus() {
        return status;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getWeek() {
        return week;
    }

    public LanguageMapper getStats() {
        return stats;
    }
}
