package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import java.util.List;

import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;

/**
 * Top-level debugging view. A 20% column of unsatisfiable classes sits on the left, and the right
 * 80% is split into explanations above, with repair plan and impact side by side below.
 */
public class DebuggingPanel extends LayoutContainer {
	
	private UnsatisfiableClassesPanel unsatisfiableClassesPanel;
	private ExplanationsPanel explanationsPanel;
	private RepairPlanPanel repairPlanPanel;
	private ImpactPanel impactPanel;
	
	public DebuggingPanel() {
		initUI();
	}
	
	private void initUI(){
		// Horizontal row layout. RowData values up to 1 are fractions of the container, so 0.2 and
		// 0.8 divide the width.
		setLayout(new RowLayout(Style.Orientation.HORIZONTAL));		
		
		//we add the panel showing unsatisfiable classes on the left hand side
		unsatisfiableClassesPanel = new UnsatisfiableClassesPanel();
		add(unsatisfiableClassesPanel, new RowData(0.2,1, new Margins(0, 5, 0, 0)));
		
		//we add another panel showing explanations on the right hand side
		LayoutContainer rightContainer = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
		add(rightContainer, new RowData(0.8, 1, new Margins(0, 0, 5, 0)));
		explanationsPanel = new ExplanationsPanel();
		// Explanations take the upper half of the right column, and the lower half holds the
		// repair plan and impact panels at 50% width each.
		rightContainer.add(explanationsPanel, new RowData(1, 0.5, new Margins(0, 0, 5, 0)));
		//we add 2 sub panels next bottom for repair plan and change impact
		LayoutContainer rightBottomContainer = new LayoutContainer(new RowLayout(Style.Orientation.HORIZONTAL));
		rightContainer.add(rightBottomContainer, new RowData(1, 0.5, new Margins(5, 0, 0, 0)));
		repairPlanPanel = new RepairPlanPanel();
		rightBottomContainer.add(repairPlanPanel, new RowData(0.5, 1, new Margins(0, 5, 0, 0)));
		impactPanel = new ImpactPanel();
		rightBottomContainer.add(impactPanel, new RowData(0.5, 1, new Margins(0, 0, 0, 5)));
	}
	
	/**
	 * Only the unsatisfiable class list is reloaded; explanations, repair plan and impact keep
	 * their content.
	 */
	public void refresh(){
		unsatisfiableClassesPanel.loadClasses();
	}
	
	/**
	 * Updates the explanation view with the given explanations.
	 * @param explanations
	 */
	public void showExplanations(List<ExplanationDTO> explanations){
		explanationsPanel.showExplanations(explanations);
	}

	public void add2RepairPlan(AxiomDTO axiom) {
		repairPlanPanel.addToRepairPlan(axiom);
	}
	
	public ExplanationsPanel getExplanationsPanel() {
		return explanationsPanel;
	}
	
	public RepairPlanPanel getRepairPlanPanel() {
		return repairPlanPanel;
	}
	
}
