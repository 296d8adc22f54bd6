package sim.bb.tech.ssasxth.Domain;

import java.util.ArrayList;

/**
 * One group of a league table: its team rows.
 */
public class Grp {
    /**
     * TableComparator puts these rows in order by id, their position.
     */
    private ArrayList<Team> teams;

    public Grp() {
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }
}
