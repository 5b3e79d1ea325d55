/*
 * Reacts to dispatched events. AddAxiom and RemoveAxiom update the repair plan and the ticks in
 * the explanation tables straight away. ExplainUnsatisfiableClass and ExplanationOptionsChanged
 * start an asynchronous reload of the explanations for the remembered class. The remembered class
 * is the only state kept between events; the explanation type and count are read from the
 * explanations panel at each reload.
 */
package org.drasalio.ore.client;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.drasalio.ore.client.widget.DebuggingPanel;
import org.drasalio.ore.client.widget.ExplanationsPanel;
import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;

/**
 * Loads the explanations of the selected unsatisfiable class with the current explanation
 * options, and keeps the repair plan and the ticks in the explanation tables in step.
 */
public class DebuggingController extends Controller {
	
	private DebuggingPanel debuggingPanel;
	/**
	 * Set only by ExplainUnsatisfiableClass and kept across option changes, so a reload asks again
	 * for the last class chosen.
	 */
	private String selectedClass;
	
	public DebuggingController(DebuggingPanel debuggingPanel) {
		this.debuggingPanel = debuggingPanel;
		registerEventTypes(AppEvents.ExplainUnsatisfiableClass, AppEvents.ExplanationOptionsChanged,
				AppEvents.AddAxiom, AppEvents.RemoveAxiom);
	}
	
	@Override
	public void handleEvent(AppEvent event) {
		if(event.getType() == AppEvents.AddAxiom){
			debuggingPanel.add2RepairPlan(event.<AxiomDTO>getData());
			debuggingPanel.getExplanationsPanel().addTableSelection(event.<AxiomDTO>getData());
		} else if(event.getType() == AppEvents.RemoveAxiom){
			debuggingPanel.getRepairPlanPanel().removeFromRepairPlan(event.<AxiomDTO>getData());
			debuggingPanel.getExplanationsPanel().removeTableSelection(event.<AxiomDTO>getData());
		} else {
			if(event.getType() == AppEvents.ExplainUnsatisfiableClass){
				selectedClass = event.getData();
			}
			// Options changed before any class is selected have nothing to reload.
			if(selectedClass != null){
				loadExplanations();
			}
		}
	}
	
	private void loadExplanations() {
		final ExplanationsPanel explanationsPanel = debuggingPanel.getExplanationsPanel();
		// Looked up at each call under the key that ORE registers at module load.
		OREServiceAsync service = Registry.get("explanationservice");
		service.getExplanations(selectedClass, explanationsPanel.getExplanationType(), explanationsPanel.getMaxExplanationsCount(),
				new AsyncCallback<List<ExplanationDTO>>() {
			@Override
			public void onSuccess(List<ExplanationDTO> explanations) {
				debuggingPanel.showExplanations(explanations);
				// Runs after the new tables are shown, so axioms already in the repair plan appear
				// ticked again in the fresh tables.
				explanationsPanel.updateTableSelection(debuggingPanel.getRepairPlanPanel().getRepairPlan());
			}
			
			@Override
			public void onFailure(Throwable caught) {
				MessageBox.alert("Explanations", caught.getMessage(), null);
			}
		});
	}
}
