/*
 * Declares an empty class with no fields or methods.
 */
package sim.bb.tech.ssasxth.Domain;

public class SearchMaker {
}
