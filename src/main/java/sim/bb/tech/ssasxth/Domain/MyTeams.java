package sim.bb.tech.ssasxth.Domain;

import java.util.ArrayList;

/**
 * The teams document (teams/MyTeams) and the user's followed teams, stored as JSON under
 * "my_teams_array"; approved is set once the user has confirmed the choice with Next.
 */
public class MyTeams {
    private ArrayList<Team> content;
    /**
     * false until setApproved(true) is called.
     */
    private boolean approved;

    public MyTeams() {
    }

    /**
     * null on a new MyTeams until setContent is called or the JSON holds a content field.
     */
    public ArrayList<Team> getContent() {
        return content;
    }

    public void setContent(ArrayList<Team> content) {
        this.content = content;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
