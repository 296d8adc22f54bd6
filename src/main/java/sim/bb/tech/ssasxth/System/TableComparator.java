package sim.bb.tech.ssasxth.System;

import java.util.Comparator;

import sim.bb.tech.ssasxth.Domain.Team;

/**
 * Orders the rows of a table group by their position, which a row holds as its id.
 */
public class TableComparator implements Comparator<Team> {

    @Override
    public int compare(Team a, Team b) {
        // Integer.compare avoids the overflow of subtracting far-apart ids. Equal ids compare as 0
        // and keep their order in a stable sort.
        return Integer.compare(a.getId(), b.getId());
    }
}
