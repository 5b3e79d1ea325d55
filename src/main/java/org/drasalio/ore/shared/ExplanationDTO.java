package org.drasalio.ore.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One explanation, i.e. a minimal set of axioms from which the entailment follows.
 */
public class ExplanationDTO implements Serializable {

	private List<ExplanationAxiomDTO> axioms = new ArrayList<ExplanationAxiomDTO>();

	public List<ExplanationAxiomDTO> getAxioms() {
		return axioms;
	}
}
