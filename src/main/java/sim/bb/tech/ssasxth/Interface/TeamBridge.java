package sim.bb.tech.ssasxth.Interface;

import sim.bb.tech.ssasxth.Domain.Team;

/**
 * Lets the team lists tell their screen that a team was followed or unfollowed.
 */
public interface TeamBridge {
    void addSelectedListener(Team team);

    /**
     * Unlike addSelectedListener, this also passes the team's index in the list.
     */
    void removeSelectedListener(Team team, int index);
}
