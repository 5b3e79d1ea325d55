package org.drasalio.ore.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.drasalio.ore.shared.ExplanationDTO;
import org.drasalio.ore.shared.ExplanationType;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;

/**
 * Debugging and learning services over the loaded ontology. Classes are named in Manchester syntax.
 */
@RemoteServiceRelativePath("explanationservice")
public interface OREService extends RemoteService {

	List<String> getUnsatisfiableClasses();

	/**
	 * The explanations why the class is unsatisfiable, at most maxCount of them, or all for -1.
	 */
	List<ExplanationDTO> getExplanations(String unsatisfiableClass, ExplanationType type, int maxCount);

	List<IndividualDTO> getFalsePositives(LearnResultDTO learnResult);

	List<IndividualDTO> getFalseNegatives(LearnResultDTO learnResult);
}
