package org.drasalio.ore.server;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;
import org.junit.Test;

/**
 * The service over the sample ontology.
 */
public class OREServiceImplTest {
	
	private OREServiceImpl service;
	
	public OREServiceImplTest() throws Exception {
		service = new OREServiceImpl();
	}
	
	@Test
	public void listsUnsatisfiableClasses() {
		assertEquals(Arrays.asList("Coral", "Venusflytrap"), service.getUnsatisfiableClasses());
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
