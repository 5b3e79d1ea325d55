/*
 * Client-side asynchronous counterpart of OREService. Each method mirrors one service method and
 * delivers the result to the callback instead of returning it; GWT pairs the two interfaces by
 * their names and matching signatures.
 */
package org.drasalio.ore.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.drasalio.ore.shared.ExplanationDTO;
import org.drasalio.ore.shared.ExplanationType;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;

public interface OREServiceAsync {

	void getUnsatisfiableClasses(AsyncCallback<List<String>> callback);

	void getExplanations(String unsatisfiableClass, ExplanationType type, int maxCount, AsyncCallback<List<ExplanationDTO>> callback);

	void getFalsePositives(LearnResultDTO learnResult, AsyncCallback<List<IndividualDTO>> callback);

	void getFalseNegatives(LearnResultDTO learnResult, AsyncCallback<List<IndividualDTO>> callback);
}
