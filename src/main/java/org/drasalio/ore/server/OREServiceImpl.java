/*
 * Server side of the explanation service. The constructor loads one ontology, starts a HermiT
 * reasoner over it and builds a short-form entity checker. Every method shares these together with
 * one Manchester renderer: class expressions arrive as Manchester strings, parse reads them
 * through the entity checker, and results leave rendered again. Reasoner queries answer the class
 * list and the instance methods. getExplanations builds a fresh black-box generator at each call.
 */
package org.drasalio.ore.server;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.drasalio.ore.client.OREService;
import org.drasalio.ore.shared.ExplanationAxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;
import org.drasalio.ore.shared.ExplanationType;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;
import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owl.explanation.api.Explanation;
import org.semanticweb.owl.explanation.api.ExplanationGeneratorFactory;
import org.semanticweb.owl.explanation.impl.blackbox.Configuration;
import org.semanticweb.owl.explanation.impl.blackbox.DivideAndConquerContractionStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.InitialEntailmentCheckStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.StructuralTypePriorityExpansionStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.checker.BlackBoxExplanationGeneratorFactory;
import org.semanticweb.owl.explanation.impl.blackbox.checker.SatisfiabilityEntailmentCheckerFactory;
import org.semanticweb.owl.explanation.impl.laconic.LaconicExplanationGeneratorFactory;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.dlsyntax.renderer.DLSyntaxObjectRenderer;
import org.semanticweb.owlapi.expression.ShortFormEntityChecker;
import org.semanticweb.owlapi.manchestersyntax.renderer.ManchesterOWLSyntaxOWLObjectRendererImpl;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.util.BidirectionalShortFormProviderAdapter;
import org.semanticweb.owlapi.util.SimpleShortFormProvider;
import org.semanticweb.owlapi.util.mansyntax.ManchesterOWLSyntaxParser;

/**
 * The explanation service over one ontology, loaded at start: the sample that ships with the
 * application, or the file that the system property "ore.ontology" names.
 */
public class OREServiceImpl extends RemoteServiceServlet implements OREService {
	
	private OWLOntology ontology;
	private OWLReasoner reasoner;
	private ShortFormEntityChecker entityChecker;
	/**
	 * Reused by every method to turn entities and axioms into the Manchester strings sent to the
	 * client.
	 */
	private ManchesterOWLSyntaxOWLObjectRendererImpl renderer = new ManchesterOWLSyntaxOWLObjectRendererImpl();
	
	public OREServiceImpl() throws OWLOntologyCreationException {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		String file = System.getProperty("ore.ontology");
		// Without the property, the sample resource beside this class is read. A failed load
		// surfaces as OWLOntologyCreationException from the constructor.
		ontology = file == null ? manager.loadOntologyFromOntologyDocument(getClass().getResourceAsStream("sample.omn"))
				: manager.loadOntologyFromOntologyDocument(new File(file));
		reasoner = new ReasonerFactory().createReasoner(ontology);
		// Resolves short names such as Venusflytrap to the entities of this ontology, which lets
		// parse read the strings the client sends.
		entityChecker = new ShortFormEntityChecker(new BidirectionalShortFormProviderAdapter(manager,
				Collections.singleton(ontology), new SimpleShortFormProvider()));
	}
	
	@Override
	public List<String> getUnsatisfiableClasses() {
		// owl:Nothing is dropped because it is always unsatisfiable. The rendered names are sorted
		// as strings, so Coral comes before Venusflytrap.
		return reasoner.getUnsatisfiableClasses().getEntitiesMinusBottom().stream().map(renderer::render).sorted()
				.collect(Collectors.toList());
	}
	
	@Override
	public List<ExplanationDTO> getExplanations(String unsatisfiableClass, ExplanationType type, int maxCount) {
		// owlexplanation 5.0.0's ExplanationManager leaves the initial entailment check strategy null,
		// which fails at the first expansion, so its configuration is built here.
		Supplier<OWLOntologyManager> managers = OWLManager::createOWLOntologyManager;
		ExplanationGeneratorFactory<OWLAxiom> generatorFactory = new BlackBoxExplanationGeneratorFactory<OWLAxiom>(new Configuration<OWLAxiom>(
				new SatisfiabilityEntailmentCheckerFactory(new ReasonerFactory(), managers),
				new StructuralTypePriorityExpansionStrategy<OWLAxiom>(InitialEntailmentCheckStrategy.PERFORM, managers),
				new DivideAndConquerContractionStrategy<OWLAxiom>(), managers));
		// The laconic factory wraps the regular one, reusing its checker and strategies, but it
		// can also yield weakened parts of axioms that the ontology does not assert.
		if(type == ExplanationType.LACONIC){
			generatorFactory = new LaconicExplanationGeneratorFactory<OWLAxiom>(generatorFactory, managers);
		}
		OWLDataFactory dataFactory = ontology.getOWLOntologyManager().getOWLDataFactory();
		// A class is unsatisfiable exactly when it is a subclass of owl:Nothing, so explaining
		// this axiom explains the unsatisfiability.
		OWLAxiom entailment = dataFactory.getOWLSubClassOfAxiom(parse(unsatisfiableClass), dataFactory.getOWLNothing());
		Set<Explanation<OWLAxiom>> explanations = generatorFactory.createExplanationGenerator(ontology)
				.getExplanations(entailment, maxCount == -1 ? Integer.MAX_VALUE : maxCount);
		
		List<ExplanationDTO> result = new ArrayList<ExplanationDTO>();
		for(Explanation<OWLAxiom> explanation : explanations){
			ExplanationDTO dto = new ExplanationDTO();
			for(OWLAxiom axiom : explanation.getAxioms()){
				String manchesterSyntaxString = renderer.render(axiom);
				// Counts the explanations, this one included, that contain the axiom. An axiom
				// found in both of two explanations gets 2.
				int occurenceCount = (int)explanations.stream().filter(other -> other.contains(axiom)).count();
				// The other logical axioms of the ontology that share an entity with the axiom.
				int usageCount = (int)axiom.signature().flatMap(ontology::referencingAxioms)
						.filter(other -> other.isLogicalAxiom() && !other.equals(axiom)).distinct().count();
				dto.getAxioms().add(new ExplanationAxiomDTO(manchesterSyntaxString, SafeHtmlUtils.htmlEscape(manchesterSyntaxString),
						new DLSyntaxObjectRenderer().render(axiom), occurenceCount, usageCount, !ontology.containsAxiom(axiom)));
			}
			result.add(dto);
		}
		return result;
	}
	
	@Override
	public List<IndividualDTO> getFalsePositives(LearnResultDTO learnResult) {
		// False positives are instances of the learned expression that are not instances of the
		// described class. getFalseNegatives swaps the two arguments.
		return getInstancesOfFirstOnly(learnResult.getLearnedClassExpression(), learnResult.getClassToDescribe());
	}
	
	@Override
	public List<IndividualDTO> getFalseNegatives(LearnResultDTO learnResult) {
		return getInstancesOfFirstOnly(learnResult.getClassToDescribe(), learnResult.getLearnedClassExpression());
	}
	
	/**
	 * The individuals that are instances of the first class expression and not of the second.
	 */
	private List<IndividualDTO> getInstancesOfFirstOnly(String first, String second) {
		// The excluded individuals are collected into a set once, so the filter below tests each
		// candidate without asking the reasoner again.
		Set<OWLNamedIndividual> excluded = reasoner.getInstances(parse(second)).entities().collect(Collectors.toSet());
		return reasoner.getInstances(parse(first)).entities().filter(individual -> !excluded.contains(individual))
				.map(individual -> new IndividualDTO(renderer.render(individual))).collect(Collectors.toList());
	}
	
	private OWLClassExpression parse(String classExpression) {
		// A new parser is built for each call and set up with this ontology and the shared entity
		// checker. An unknown name or bad syntax makes parseClassExpression throw, which fails the
		// calling service method.
		ManchesterOWLSyntaxParser parser = OWLManager.createManchesterParser();
		parser.setDefaultOntology(ontology);
		parser.setOWLEntityChecker(entityChecker);
		parser.setStringToParse(classExpression);
		return parser.parseClassExpression();
	}
}
