package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import java.util.ArrayList;

import org.drasalio.ore.shared.AxiomDTO;

/**
 * Lists the axioms scheduled to be removed.
 */
public class RepairPlanPanel extends ContentPanel {
	
	private ListStore<AxiomDTO> store = new ListStore<AxiomDTO>();
	
	public RepairPlanPanel(){
		setHeading("Repair plan");
		setLayout(new FitLayout());
		
		ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		columns.add(new ColumnConfig("manchesterSyntaxStringHTML", "Axiom", 200));
		
		final Grid<AxiomDTO> grid = new Grid<AxiomDTO>(store, new ColumnModel(columns));
		grid.setAutoExpandColumn("manchesterSyntaxStringHTML");
		grid.setHideHeaders(true);
		add(grid);
	}
	
	/**
	 * An axiom that is already in the plan is not listed twice.
	 */
	public void addToRepairPlan(AxiomDTO axiom){
		if(!store.contains(axiom)){
			store.add(axiom);
		}
	}

}
