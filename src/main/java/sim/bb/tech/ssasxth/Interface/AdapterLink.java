package sim.bb.tech.ssasxth.Interface;

/**
 * Handed to the news rows so that a row can have itself removed from its adapter.
 */
public interface AdapterLink {
    /**
     * position is the row's index in the adapter at the time of the call.
     */
    void removeItem(int position);
}
