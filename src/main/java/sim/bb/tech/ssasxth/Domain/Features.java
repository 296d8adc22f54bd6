package sim.bb.tech.ssasxth.Domain;

import java.io.Serializable;

/**
 * Empty subclass; all fields and methods come from LanguageMapper.
 */
public class Features extends LanguageMapper implements Serializable {

}
