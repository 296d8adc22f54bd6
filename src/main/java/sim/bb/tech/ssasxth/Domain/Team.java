package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

/**
 * A team in three roles: a team the user can follow (name, subname as its message topic,
 * competition as the id of its table, active), a row or a group header of a league table
 * (type, grp, id as the position, the figures as text, team_color), and a side of a fixture
 * (name, score). Config's colour table fills name, logo_color and category.
 */
public class Team implements Serializable {
    /**
     * For a table row, id is the position that TableComparator sorts on. team_color is a number,
     * while logo_color is text.
     */
    private int type, id, score, team_color;
    /**
     * The table figures p, w, d, l, gd and pts are kept as text, just as a row shows them.
     */
    private String name, subname, logo_color, category, competition, grp, team, p, w, d, l, gd, pts;
    private boolean active;

    public Team() {
    }

    /**
     * For Config's colour table: type, id and score stay 0 and active stays false.
     */
    public Team(String name, String logo_color, String category) {
        this.name = name;
        this.logo_color = logo_color;
        this.category = category;
    }

    /**
     * For a group header row: only type and grp are set.
     */
    public Team(int type, String grp) {
        this.type = type;
        this.grp = grp;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public String getLogo_color() {
        return logo_color;
    }

    public String getCompetition() {
        return competition;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGrp() {
        return grp;
    }

    public int getId() {
        return id;
    }

    public String getTeam() {
        return team;
    }

    public String getP() {
        return p;
    }

    public String getW() {
        return w;
    }

    public String getD() {
        return d;
    }

    public String getL() {
        return l;
    }

    /**
     * The getter is spelled getGD, although the field it reads is gd.
     */
    public String getGD() {
        return gd;
    }

    public String getPts() {
        return pts;
    }

    public int getTeam_color() {
        return team_color;
    }

    public void setTeam_color(int team_color) {
        this.team_color = team_color;
    }

    public int getScore() {
        return score;
    }
}
