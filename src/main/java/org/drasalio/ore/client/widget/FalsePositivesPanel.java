/*
 * Lists false positive individuals in a one-column grid without headers, loaded through a proxy
 * that asks the service registered as "explanationservice" for the false positives of a learn
 * result. A context menu with a single Why? item forwards ExplainIndividualAssertion, carrying the
 * grid's selected individual, through the Dispatcher. setInstances fills the same store directly,
 * without calling the service.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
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
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.drasalio.ore.client.AppEvents;
import org.drasalio.ore.client.OREServiceAsync;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;

/**
 * Shows false positive individuals.
 */
public class FalsePositivesPanel extends ContentPanel {
	
	private ListStore<IndividualDTO> store;
	/**
	 * The loader runs the proxy on each load call and fills the bound store with the returned
	 * individuals.
	 */
	private BaseListLoader<ListLoadResult<IndividualDTO>> loader;
	
	public FalsePositivesPanel(){
		setHeading("False positive instances");
        setCollapsible(true);
        setAnimCollapse(false);
        setLayout(new FitLayout());
        createTable();
	}
	
	private void createTable(){
		// The load config comes from loadInstances and must be a LearnResultDTO, or the cast
		// fails.
		RpcProxy<List<IndividualDTO>> proxy = new RpcProxy<List<IndividualDTO>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<List<IndividualDTO>> callback) {
				OREServiceAsync service = Registry.get("explanationservice");
				service.getFalsePositives((LearnResultDTO)loadConfig, callback);
			}
        };
        
        // loader
        loader = new BaseListLoader(proxy);
        store = new ListStore<IndividualDTO>(loader);
        
        ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        
        ColumnConfig c = new ColumnConfig();
        c.setId("manchesterSyntaxString");
        c.setMenuDisabled(true);   
        columns.add(c);
        
        ColumnModel cm = new ColumnModel(columns);
        
        final Grid<IndividualDTO> grid = new Grid<IndividualDTO>(store, cm);
        // The only column expands to fill the grid, and the load mask covers the grid while the
        // remote call is in progress.
        grid.setAutoExpandColumn("manchesterSyntaxString"); 
        grid.setLoadMask(true);
        grid.setHideHeaders(true);
        
        // The menu acts on the grid's current selection rather than on a row index taken from the
        // click itself.
        Menu contextMenu = new Menu();  
        MenuItem insert = new MenuItem();  
        insert.setText("Why?");  
        insert.addSelectionListener(new SelectionListener<MenuEvent>() {  
          @Override
          public void componentSelected(MenuEvent ce) {  
        	  // Nothing is fired when no row is selected. The event carries the selected individual.
        	  ModelData individual = grid.getSelectionModel().getSelectedItem();  
        	    if (individual != null) {  
        	    	Dispatcher.forwardEvent(AppEvents.ExplainIndividualAssertion, individual);
        	    }
          }
        });  
        contextMenu.add(insert);    
        grid.setContextMenu(contextMenu);
        add(grid);
		
	}
	
	public void loadInstances(LearnResultDTO dto){
		// Old rows are removed before the call, so the grid stays empty while the load runs
		// instead of showing individuals from an earlier result.
		store.removeAll();
		loader.load(dto);
	}
	
	public void setInstances(List<IndividualDTO> instances){
		// Replaces the rows directly; the loader and proxy are not involved.
		store.removeAll();
		store.add(instances);
	}
}
