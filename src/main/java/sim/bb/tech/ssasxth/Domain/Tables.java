package sim.bb.tech.ssasxth.Domain;

import java.util.ArrayList;

/**
 * A league table document (tables/<competition>): its name and its groups.
 */
public class Tables {
    private String name;
    /**
     * One Grp per group of the competition, each with its own rows.
     */
    private ArrayList<Grp> content;

    public Tables() {
    }

    public String getName() {
        return name;
    }

    public ArrayList<Grp> getContent() {
        return content;
    }
}
