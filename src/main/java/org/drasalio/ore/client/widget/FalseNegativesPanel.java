/*
 * Lists false negative individuals in a one-column grid without headers, whose rows come from a
 * remote call. loadInstances passes a learn result to the loader, and the loader's proxy asks the
 * service registered as "explanationservice" for the false negatives. setInstances fills the same
 * store directly, without going through the service.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.tips.QuickTip;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.drasalio.ore.client.OREServiceAsync;
import org.drasalio.ore.shared.IndividualDTO;
import org.drasalio.ore.shared.LearnResultDTO;

/**
 * Shows false negative individuals.
 */
public class FalseNegativesPanel extends ContentPanel {
	/**
	 * The store is bound to the loader, so each completed load replaces its rows.
	 */
	private ListStore<IndividualDTO> store;
	private BaseListLoader<ListLoadResult<ModelData>> loader;
	
	public FalseNegativesPanel(){
		setHeading("False negative instances");
        setCollapsible(true);
        setAnimCollapse(false);
        setLayout(new FitLayout());
        createTable();
	}
	
	private void createTable(){
		// The load config is whatever loadInstances passed, so it must be a LearnResultDTO or the
		// cast fails; the callback hands the returned list to the loader.
		RpcProxy<List<IndividualDTO>> proxy = new RpcProxy<List<IndividualDTO>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<List<IndividualDTO>> callback) {
				OREServiceAsync service = Registry.get("explanationservice");
				service.getFalseNegatives((LearnResultDTO)loadConfig, callback);
			}
        };
        
        // loader
        loader = new BaseListLoader(proxy);
        store = new ListStore(loader);
        
        ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        
        ColumnConfig c = new ColumnConfig();
        c.setId("manchesterSyntaxString");
        c.setSortable(true);
        c.setResizable(false);
        c.setFixed(true);
        c.setMenuDisabled(true);   
        columns.add(c);
        
        ColumnModel cm = new ColumnModel(columns);
        
        final Grid<IndividualDTO> grid = new Grid<IndividualDTO>(store, cm);
        // The single column expands to the grid's width, up to 2000 pixels; the load mask covers
        // the grid while a call runs.
        grid.setAutoExpandMax(2000);
        grid.setAutoExpandColumn("manchesterSyntaxString"); 
        grid.setHideHeaders(true);
        grid.setLoadMask(true);
        add(grid);
        
        new QuickTip(grid);
		
	}
	
	public void loadInstances(LearnResultDTO dto){
		loader.load(dto);
	}
	
	public void setInstances(List<IndividualDTO> instances){
		// Clearing first keeps rows from an earlier load out of the new list.
		store.removeAll();
		store.add(instances);
	}

}
