/*
 * Adds nothing to LanguageMapper except declaring the Serializable interface.
 */
package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

public class Desc extends LanguageMapper implements Serializable {

}
