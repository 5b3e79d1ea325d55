package org.drasalio.ore.shared;

/**
 * An axiom of an explanation with its syntactic relevance: how often it occurs in the explanations
 * found (F), how many other axioms share an entity with it (U), and their sum.
 */
public class ExplanationAxiomDTO extends AxiomDTO {

	public ExplanationAxiomDTO() {
	}

	public ExplanationAxiomDTO(String manchesterSyntaxString, String manchesterSyntaxStringHTML, String dlSyntaxString,
			int occurenceCount, int usageCount, boolean axiomPart) {
		super(manchesterSyntaxString, manchesterSyntaxStringHTML, dlSyntaxString);
		set("occurenceCount", occurenceCount);
		set("usageCount", usageCount);
		set("syntacticRelevanceValue", occurenceCount + usageCount);
		set("axiomPart", axiomPart);
	}

	/**
	 * True for an axiom of a laconic explanation that the ontology does not assert.
	 */
	public boolean isAxiomPart() {
		return Boolean.TRUE.equals(get("axiomPart"));
	}
}
