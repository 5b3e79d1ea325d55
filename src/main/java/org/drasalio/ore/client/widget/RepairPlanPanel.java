/*
 * Grid panel that holds the repair plan in a ListStore. The controller removes axioms through
 * removeFromRepairPlan and reads them through getRepairPlan. The context menu never changes the
 * store itself: it forwards RemoveAxiom, so a removal passes through the controller, which also
 * unticks the explanation tables.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.drasalio.ore.client.AppEvents;
import org.drasalio.ore.shared.AxiomDTO;

/**
 * Lists the axioms scheduled to be removed. A context menu forwards RemoveAxiom for the selected
 * axiom.
 */
public class RepairPlanPanel extends ContentPanel {
	
	/**
	 * Backs both the grid and getRepairPlan, so the returned list is exactly what the grid shows.
	 */
	private ListStore<AxiomDTO> store = new ListStore<AxiomDTO>();
	
	public RepairPlanPanel(){
		setHeading("Repair plan");
		setLayout(new FitLayout());
		
		ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		// The only column shows the HTML-escaped rendering that the service fills in.
		columns.add(new ColumnConfig("manchesterSyntaxStringHTML", "Axiom", 200));
		
		final Grid<AxiomDTO> grid = new Grid<AxiomDTO>(store, new ColumnModel(columns));
		grid.setAutoExpandColumn("manchesterSyntaxStringHTML");
		grid.setHideHeaders(true);
		
		Menu contextMenu = new Menu();
		MenuItem remove = new MenuItem("Remove from repair plan");
		remove.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				AxiomDTO axiom = grid.getSelectionModel().getSelectedItem();
				// Nothing is forwarded when the menu is used with no row selected.
				if(axiom != null){
					Dispatcher.forwardEvent(AppEvents.RemoveAxiom, axiom);
				}
			}
		});
		contextMenu.add(remove);
		grid.setContextMenu(contextMenu);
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
	
	public void removeFromRepairPlan(AxiomDTO axiom){
		store.remove(axiom);
	}
	
	public List<AxiomDTO> getRepairPlan(){
		return store.getModels();
	}

}
