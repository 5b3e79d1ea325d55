/*
 * Shows one grid per explanation under a header form where the user picks the explanation type
 * (regular or laconic) and how many explanations to display. showExplanations rebuilds the grids
 * and stops at the limit read from getMaxExplanationsCount. Each grid's check column turns a click
 * into an AddAxiom, ShowRemainingAxiomParts or RemoveAxiom event through the Dispatcher. The add,
 * remove and update selection methods work the other way and set the scheduled2Remove flag on
 * matching rows of every grid in tables. Any change to the header options fires
 * ExplanationOptionsChanged, and handlers read the choices back through getExplanationType and
 * getMaxExplanationsCount.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.tips.QuickTip;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drasalio.ore.client.AppEvents;
import org.drasalio.ore.client.Icons;
import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationAxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;
import org.drasalio.ore.shared.ExplanationType;

/**
 * This panel show a set of explanations, i.e. one explanation is shown as table
 * and the entire explanation set is shown as a set of tables.
 */
public class ExplanationsPanel extends ContentPanel{
	
	/**
	 * Grids currently shown, in display order; kept in step with explanationHolder's children,
	 * since showExplanations and reset clear both together and the selection methods walk this
	 * list to find rows.
	 */
	private List<Grid<AxiomDTO>> tables = new ArrayList<Grid<AxiomDTO>>();
	/**
	 * Vertical container with one grid per explanation; it scrolls, while the panel itself does
	 * not.
	 */
	private LayoutContainer explanationHolder;
	/**
	 * regular and laconic form one radio group and all and limit another; only regular and all are
	 * read back, and the other radio of each pair is implied.
	 */
	private Radio regular;
	private Radio laconic;
	private Radio all;
	private Radio limit;
	/**
	 * Bound used when limit is chosen, kept between 1 and 50.
	 */
	private SpinnerField countSpinner;
		
	private Map<AxiomDTO, Boolean> map = new HashMap<AxiomDTO, Boolean>();
	
	private boolean inSelectionUpdateMode = false;
	
	/**
	 * A single instance listens to both radio groups and the spinner and sends the same data-less
	 * event for every change, so handlers must re-read the current options from this panel.
	 */
	private class ExplanationOptionsChangeListener implements Listener<BaseEvent> {

		@Override
		public void handleEvent(BaseEvent be) {
			Dispatcher.forwardEvent(AppEvents.ExplanationOptionsChanged);
		}
		
	}
	
	private ExplanationOptionsChangeListener listener = new ExplanationOptionsChangeListener();

	/**
	 * The header form is added before the holder, so it sits on top and the holder, at RowData 1
	 * by 1, fills the space the header leaves.
	 */
	public ExplanationsPanel() {
        setHeading("Explanations");
        setCollapsible(true);
        setAnimCollapse(false);
        setScrollMode(Style.Scroll.NONE);
        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        
        createHeaderPanel();
        
        explanationHolder = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
        explanationHolder.setScrollMode(Style.Scroll.AUTO);
        
        // Auto left and right margins center the holder horizontally.
        explanationHolder.setStyleAttribute("margin-left", "auto");
        explanationHolder.setStyleAttribute("margin-right", "auto");
        
        add(explanationHolder, new RowData(1, 1));
    }
	
	/**
	 * Each call discards the previous grids and builds new ones. The counter starts at 1 and the
	 * loop stops after the grid whose position equals the maximum, so a limit of 3 with 5
	 * explanations gives 3 grids. When all is chosen the maximum is -1, which the counter never
	 * reaches, so every explanation gets a grid. An empty list leaves the holder empty.
	 */
	public void showExplanations(List<ExplanationDTO> explanations){
		explanationHolder.removeAll();
		tables.clear();
		int i = 1;
		for(ExplanationDTO exp : explanations){
			addExplanationTable(exp);
			if(i == getMaxExplanationsCount()){break;}
			i++;
		}
		// Layout runs once, after all grids are added, so the new children get sized.
		explanationHolder.layout();
	}
	
	/**
	 * Builds the options form as a horizontal row of two field sets, type and then count. The
	 * defaults are regular type and limit with a count of 1, so until the user changes something
	 * only the first explanation is shown.
	 */
	private void createHeaderPanel(){
		FormPanel form = new FormPanel();
		form.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
        form.setHeaderVisible(false);
        form.setFrame(false);
        form.addStyleName("explanation-header");
        
        FieldSet explanationTypeFieldSet = new FieldSet();
        explanationTypeFieldSet.setHeading("Explanation type");
        explanationTypeFieldSet.setCheckboxToggle(false);
        explanationTypeFieldSet.setCollapsible(false);
        regular = new Radio();
        regular.setBoxLabel("Show regular explanations");
		regular.setValue(Boolean.TRUE);
        explanationTypeFieldSet.add(regular);
        laconic = new Radio();
        laconic.setBoxLabel("Show laconic explanations");
        explanationTypeFieldSet.add(laconic);
        // The RadioGroup makes its two radios mutually exclusive, and the change listener sits on
        // the group rather than on each radio.
        RadioGroup rg = new RadioGroup("Explanation type");
        rg.setOrientation(Style.Orientation.VERTICAL);
        rg.add(regular);
        rg.add(laconic);
        rg.addListener(Events.Change, listener);
        form.add(explanationTypeFieldSet);
        
        FieldSet explanationCountFieldSet = new FieldSet();
        explanationCountFieldSet.setHeading("Explanation count");
        explanationCountFieldSet.setCheckboxToggle(false);
        explanationCountFieldSet.setCollapsible(false);
        all = new Radio();
        all.setBoxLabel("Show all explanations");
        explanationCountFieldSet.add(all);
        
        HorizontalPanel hPanel = new HorizontalPanel();
        limit = new Radio();
        limit.setBoxLabel("Limit explanation count to:");
		limit.setValue(Boolean.TRUE);
		hPanel.add(limit);
        rg = new RadioGroup("Explanation count");
        rg.setOrientation(Style.Orientation.VERTICAL);
        rg.add(all);
        rg.add(limit);
        rg.addListener(Events.Change, listener);
        
        countSpinner = new SpinnerField();
        countSpinner.setMinValue(1);
        countSpinner.setMaxValue(50);
        countSpinner.setIncrement(1);
        // The initial value is set before change-on-set-value is turned on and before the listener
        // is attached, so it fires no options event; later calls to setValue will fire one.
        countSpinner.setValue(1);
        countSpinner.setFormat(NumberFormat.getFormat("0"));
        countSpinner.setWidth(50);
        countSpinner.setFireChangeEventOnSetValue(true);
        countSpinner.addListener(Events.Change, listener);
        hPanel.add(countSpinner);
        
        // The MultiField puts the limit radio and the spinner side by side as one field in the
        // count field set.
        MultiField<Field<?>> limitField = new MultiField<Field<?>>();
        limitField.add(limit);
        limitField.add(countSpinner);
        explanationCountFieldSet.add(limitField);
        
        
        form.add(explanationCountFieldSet);
        
		// A RowData height above 1 is taken in pixels, so the header is 100 pixels tall across the
		// full width.
		add(form, new RowData(1, 100));
	}
	
	/**
	 * Builds one grid for an explanation's axioms with these columns, in order: removal check box,
	 * axiom text with a DL-syntax tooltip, F, U, their aggregate, and an edit button. It then
	 * registers the grid in tables and in the holder.
	 */
	private void addExplanationTable(ExplanationDTO explanation){
		ListStore<AxiomDTO> store = new ListStore<AxiomDTO>();
        
        store.add(explanation.getAxioms());
        
        ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        
        //renderer for displaying a button
        GridCellRenderer<AxiomDTO> buttonRenderer = new GridCellRenderer<AxiomDTO>() {

			@Override
			public Object render(AxiomDTO model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<AxiomDTO> store, Grid<AxiomDTO> grid) {
				// A new button is built for every rendered cell of the edit column, so each row
				// gets its own instance.
				Button b = new Button("", AbstractImagePrototype.create(Icons.INSTANCE.editIcon()));
				b.addStyleName("rollover-button");
				b.addSelectionListener(new SelectionListener<ButtonEvent>() {
					
					@Override
					public void componentSelected(ButtonEvent ce) {}
				});
				b.setWidth(20);
				b.setToolTip("Click to edit axiom");
				b.setAutoHeight(true);
				b.setAutoWidth(true);
				return b;
			}
        	
        };
        
		// A click on the check cell drives the repair plan. The base handler runs first, and the
		// flag read afterwards decides the event: if the flag is set, a part of an axiom sends
		// ShowRemainingAxiomParts and any other axiom sends AddAxiom; if it is cleared,
		// RemoveAxiom is sent. Every row must be an ExplanationAxiomDTO or the cast fails.
		CheckColumnConfig checkColumn = new CheckColumnConfig("scheduled2Remove", "", 30){  
	        @Override  
	        protected void onMouseDown(GridEvent<ModelData> ge) {  
	            super.onMouseDown(ge);  
	            // The row index is found from the clicked DOM element and then used to fetch the
	            // model from this grid's store.
	            int index = this.grid.getView().findRowIndex(ge.getTarget());  
	            ExplanationAxiomDTO axiom = (ExplanationAxiomDTO)this.grid.getStore().getAt(index);  
	            boolean selected = axiom.isScheduled2Remove();  
	            if(selected){  
	            	//set the remove flag of the axiom
	            	axiom.setScheduled2Remove(true);
	            	//send an event that axiom was added
	            	if(axiom.isAxiomPart()){
	            		Dispatcher.forwardEvent(AppEvents.ShowRemainingAxiomParts, axiom);
	            	} else {
	            		Dispatcher.forwardEvent(AppEvents.AddAxiom, axiom);	            		
	            	}
                } else {
	            	//clear the remove flag of the axiom
	                axiom.setScheduled2Remove(false);
	                //remove the axiom
	                Dispatcher.forwardEvent(AppEvents.RemoveAxiom, axiom);
                	System.out.println("Axiom is scheduled to remove: " + axiom.isScheduled2Remove());
                } 
	        }
		};
		CheckBox box = new CheckBox();  
		CellEditor checkBoxEditor = new CellEditor(box);
        checkBoxEditor.enableEvents(true);  
        checkColumn.setEditor(checkBoxEditor);
		checkColumn.setSortable(true);
		checkColumn.setResizable(false);
        checkColumn.setFixed(true);
        checkColumn.setMenuDisabled(true);
		columns.add(checkColumn);
		
		
        ColumnConfig c = new ColumnConfig();
        c.setId("manchesterSyntaxStringHTML");
        c.setHeader("Axiom");
        c.setRenderer(new GridCellRenderer<AxiomDTO>() {

			@Override
			public Object render(AxiomDTO model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<AxiomDTO> store, Grid<AxiomDTO> grid) {
		        // The Manchester HTML goes into the cell as is, while the DL syntax text becomes
		        // the qtip attribute read by the QuickTip created for this grid.
		        String columnData = model.get("manchesterSyntaxStringHTML");
		        StringBuffer tooltip = new StringBuffer();
		        tooltip.append((Object)model.get("dlSyntaxString"));
		        // Escaping twice leaves one level of escaping after the browser decodes the
		        // attribute, so markup characters in the DL string show as text when the tip
		        // renders its content as HTML.
		        String tip = SafeHtmlUtils.htmlEscape(SafeHtmlUtils.htmlEscape(tooltip.toString()));
		        String html ="<span qtip='" + tip + "'>" + columnData +"</span>";
				return html;
			}
        	
        });
        columns.add(c);
        
        // F, U and the aggregate are fixed 30-pixel numeric columns bound to occurenceCount,
        // usageCount and syntacticRelevanceValue; they are centered and sortable, with no resizing
        // and no menu.
        c = new ColumnConfig("occurenceCount", 30);
        c.setHeader("F");
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        c.setToolTip("This column shows how often an axiom axiom occurs in previously found explanations.");
        c.setSortable(true);
        c.setResizable(false);
        c.setFixed(true);
        c.setMenuDisabled(true);
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        columns.add(c);
        
        c = new ColumnConfig("usageCount", 30);
        c.setHeader("U");
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        c.setToolTip("This columns shows the structural connectedness of the axiom, by "
        		+ "showing the number of axioms where entities of the axiom are included.");
        c.setSortable(true);
        c.setResizable(false);
        c.setFixed(true);
        c.setMenuDisabled(true);
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        columns.add(c);
        
        c = new ColumnConfig("syntacticRelevanceValue", 30);
        // The header is an HTML character reference that the grid header renders as a symbol.
        c.setHeader("&#8721");
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        c.setToolTip("This columns shows the aggregation of F and U.");
        c.setSortable(true);
        c.setResizable(false);
        c.setFixed(true);
        c.setMenuDisabled(true);
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        columns.add(c);
        
        c = new ColumnConfig("edit", 30);
        c.setSortable(false);
        c.setResizable(false);
        c.setFixed(true);
        c.setMenuDisabled(true);
        c.setAlignment(Style.HorizontalAlignment.CENTER);
        c.setRenderer(buttonRenderer);
        columns.add(c);
        
        ColumnModel cm = new ColumnModel(columns);
        
        // Auto-expand gives the axiom column whatever width the fixed columns leave, up to 2000
        // pixels; auto height sizes the grid to its rows, so scrolling happens in the holder.
        final Grid<AxiomDTO> grid = new Grid<AxiomDTO>(store, cm);
        grid.setAutoExpandMax(2000);
        grid.setAutoExpandColumn("manchesterSyntaxStringHTML"); 
        grid.setAutoHeight(true);
        grid.setBorders(true);
        // Registering the check column as a plugin lets it receive the grid's mouse events;
        // without it onMouseDown is never called.
        grid.addPlugin(checkColumn); 
        grid.setWidth(600);
        // Dirty-cell markers are hidden because rows are changed through records, both by clicks
        // and by the selection methods below.
        grid.getView().setShowDirtyCells(false);
        
        new QuickTip(grid);
        
        tables.add(grid);
        // The grid takes 80 percent of the holder's width, its height comes from its own auto
        // height (-1), and it has 5-pixel gaps above and below.
        explanationHolder.add(grid, new RowData(0.8, -1, new Margins(5, 0, 5, 0)));
	}
	
	/**
	 * Removal and addition of axioms in the repair plan will update the selection of the tables.
	 * @param axioms
	 */
	public void updateTableSelection(List<AxiomDTO> axioms){
		// For every grid and every given axiom, only the first equal row in that grid is flagged,
		// on both its record (so the check cell redraws) and the model. Rows are only set, never
		// cleared, so axioms missing from the list keep their earlier flags.
		inSelectionUpdateMode = true;
		for(Grid<AxiomDTO> table : tables){
			for(AxiomDTO axiom : axioms){
				for(AxiomDTO axiom2 : table.getStore().getModels()){
					if(axiom.equals(axiom2)){
						Record r = table.getStore().getRecord(axiom2);
						r.set("scheduled2Remove", true);
						axiom2.setScheduled2Remove(true);
						break;
					}
				}
			}
		}
		inSelectionUpdateMode = false;
	}

	/**
	 * Removal and addition of axioms in the repair plan will update the selection of the tables.
	 * @param axiom
	 */
	public void addTableSelection(AxiomDTO axiom){
		// Works like one pass of updateTableSelection for a single axiom: in each grid the first
		// row equal to it gets the flag set on record and model, and grids without it are
		// unchanged. equals decides the match, so it must identify the same axiom across
		// explanations.
		for(Grid<AxiomDTO> table : tables){
			for(AxiomDTO axiom2 : table.getStore().getModels()){
				if(axiom.equals(axiom2)){
					Record r = table.getStore().getRecord(axiom2);
					r.set("scheduled2Remove", true);
					axiom2.setScheduled2Remove(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Removing the column selection, e.g. by deleting a row in the repair plan grid.
	 * @param axiom
	 */
	public void removeTableSelection(AxiomDTO axiom){
		// Mirrors addTableSelection: the first equal row in each grid has its flag cleared on both
		// record and model.
		for(Grid<AxiomDTO> table : tables){
			for(AxiomDTO axiom2 : table.getStore().getModels()){
				if(axiom.equals(axiom2)){
					Record r = table.getStore().getRecord(axiom2);
					r.set("scheduled2Remove", false);
					System.out.println("Remove selection " + axiom.getManchesterSyntaxString());
					axiom2.setScheduled2Remove(false);
					break;
				}
			}
		}
	}
	
	/**
	 * Clear the whole UI, i.e. remove all tables.
	 */
	public void reset(){
		// Grids and list are cleared together so the selection methods find no stale rows.
		explanationHolder.removeAll();
		tables.clear();
	}
	
	/**
	 * Returns the selected axioms.
	 * @return
	 */
	private Set<AxiomDTO> getSelectedAxioms(){
		// Unites the rows selected in each grid's selection model, which is not the same as the
		// check column flags; equal axioms selected in several grids appear once.
		Set<AxiomDTO> axioms = new HashSet<AxiomDTO>();
		for(Grid<AxiomDTO> table : tables){
			axioms.addAll(table.getSelectionModel().getSelectedItems());
		}
		return axioms;
	}
	
	public ExplanationType getExplanationType(){
		// Only the regular radio is read, and anything else counts as laconic.
		return regular.getValue() ? ExplanationType.REGULAR : ExplanationType.LACONIC;
	}
	
	public int getMaxExplanationsCount(){
		// -1 means no limit, which showExplanations relies on to show every explanation; otherwise
		// the spinner value, from 1 to 50, is returned.
		return all.getValue() ? -1 : countSpinner.getValue().intValue();
	}

}
