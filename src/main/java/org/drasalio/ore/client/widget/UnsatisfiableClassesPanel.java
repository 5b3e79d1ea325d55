/*
 * Grid of the unsatisfiable class names, loaded on demand. loadClasses drives the BaseListLoader,
 * whose RpcProxy calls the explanation service and turns each returned name into a model row with
 * a name property. The store fills from the loader's result, and the grid shows a load mask in the
 * meantime. Selecting a row forwards its name to the controller. The service is looked up when a
 * load runs, not at construction, so it must be registered before loadClasses is called.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.drasalio.ore.client.AppEvents;
import org.drasalio.ore.client.OREServiceAsync;

/**
 * Lists the unsatisfiable classes of the ontology. Selecting one forwards
 * ExplainUnsatisfiableClass with the class name.
 */
public class UnsatisfiableClassesPanel extends ContentPanel {
	
	private BaseListLoader<ListLoadResult<ModelData>> loader;
	
	public UnsatisfiableClassesPanel(){
		setHeading("Unsatisfiable classes");
		setLayout(new FitLayout());
		createTable();
	}
	
	private void createTable(){
		RpcProxy<List<ModelData>> proxy = new RpcProxy<List<ModelData>>() {
			@Override
			protected void load(Object loadConfig, final AsyncCallback<List<ModelData>> callback) {
				OREServiceAsync service = Registry.get("explanationservice");
				// The service names the classes; each name becomes one row.
				service.getUnsatisfiableClasses(new AsyncCallback<List<String>>() {
					@Override
					public void onSuccess(List<String> classes) {
						// Rows keep the order the service returns, which is sorted by name.
						List<ModelData> rows = new ArrayList<ModelData>();
						for(String cls : classes){
							ModelData row = new BaseModelData();
							row.set("name", cls);
							rows.add(row);
						}
						callback.onSuccess(rows);
					}
					
					@Override
					public void onFailure(Throwable caught) {
						// Failures are passed to the loader's callback unchanged.
						callback.onFailure(caught);
					}
				});
			}
		};
		
		loader = new BaseListLoader(proxy);
		ListStore<ModelData> store = new ListStore<ModelData>(loader);
		
		ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		columns.add(new ColumnConfig("name", "Class", 200));
		
		final Grid<ModelData> grid = new Grid<ModelData>(store, new ColumnModel(columns));
		grid.setAutoExpandColumn("name");
		grid.setHideHeaders(true);
		// Masks the grid while the asynchronous load runs.
		grid.setLoadMask(true);
		grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
				// A change that leaves nothing selected is ignored. Otherwise a null name would
				// replace the controller's remembered class and stop later reloads.
				if(se.getSelectedItem() != null){
					Dispatcher.forwardEvent(AppEvents.ExplainUnsatisfiableClass, se.getSelectedItem().get("name"));
				}
			}
		});
		add(grid);
	}
	
	/**
	 * Starts an asynchronous load of the classes from the explanation service.
	 */
	public void loadClasses(){
		loader.load();
	}

}
