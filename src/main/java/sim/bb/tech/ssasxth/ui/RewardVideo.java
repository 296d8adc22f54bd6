/*
 * Declares an empty public class with no fields or methods.
 */
package sim.bb.tech.ssasxth.ui;

public class RewardVideo {
}
