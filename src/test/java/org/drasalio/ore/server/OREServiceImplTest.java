package org.drasalio.ore.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationAxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;
import org.drasalio.ore.shared.ExplanationType;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;
import org.junit.Test;

/**
 * The service over the sample ontology.
 */
public class OREServiceImplTest {
	
	private OREServiceImpl service;
	
	public OREServiceImplTest() throws Exception {
		// Maven hands its system properties on to the tests, and a start with another ontology
		// builds and tests first.
		System.clearProperty("ore.ontology");
		service = new OREServiceImpl();
	}
	
	@Test
	public void listsUnsatisfiableClasses() {
		assertEquals(Arrays.asList("Coral", "Venusflytrap"), service.getUnsatisfiableClasses());
	}
	
	/**
	 * Venusflytrap is a Plant by a conjunction with Green, and an Animal both as a Carnivore and
	 * through what it eats.
	 */
	@Test
	public void explainsUnsatisfiableClass() {
		List<ExplanationDTO> explanations = service.getExplanations("Venusflytrap", ExplanationType.REGULAR, -1);
		assertEquals(2, explanations.size());
		assertEquals(Arrays.asList(), getAxiomParts(explanations));
		ExplanationAxiomDTO disjointness = explanations.get(0).getAxioms().stream()
				.filter(axiom -> axiom.getManchesterSyntaxString().equals("Animal DisjointWith Plant")).findFirst().get();
		// Both explanations hold it, and 8 other logical axioms name Animal or Plant.
		assertEquals(Arrays.asList(2, 8, 10), Arrays.asList(disjointness.get("occurenceCount"), disjointness.get("usageCount"),
				disjointness.get("syntacticRelevanceValue")));
		assertEquals(1, service.getExplanations("Venusflytrap", ExplanationType.REGULAR, 1).size());
	}
	
	@Test
	public void laconicExplanationsUseOnlyTheNeededPartOfAnAxiom() {
		List<ExplanationDTO> explanations = service.getExplanations("Venusflytrap", ExplanationType.LACONIC, -1);
		assertEquals(2, explanations.size());
		assertEquals(Arrays.asList("Venusflytrap SubClassOf Plant", "Venusflytrap SubClassOf eats some Thing"), getAxiomParts(explanations));
		assertFalse(explanations.stream().anyMatch(explanation -> explanation.getAxioms().stream()
				.anyMatch(axiom -> axiom.getManchesterSyntaxString().equals("Venusflytrap SubClassOf Green and Plant"))));
	}
	
	private static List<String> getAxiomParts(List<ExplanationDTO> explanations) {
		return explanations.stream().flatMap(explanation -> explanation.getAxioms().stream()).filter(ExplanationAxiomDTO::isAxiomPart)
				.map(AxiomDTO::getManchesterSyntaxString).distinct().sorted().collect(Collectors.toList());
	}
	
	/**
	 * rex is a Carnivore that eats nothing, tom eats an Animal but is no Carnivore, and leo is both.
	 */
	@Test
	public void separatesFalsePositivesFromFalseNegatives() {
		LearnResultDTO learnResult = new LearnResultDTO("Carnivore", "eats some Animal");
		assertEquals(Arrays.asList("tom"), names(service.getFalsePositives(learnResult)));
		assertEquals(Arrays.asList("rex"), names(service.getFalseNegatives(learnResult)));
	}
	
	private static List<String> names(List<IndividualDTO> individuals) {
		return individuals.stream().map(individual -> individual.<String>get("manchesterSyntaxString")).collect(Collectors.toList());
	}
}
