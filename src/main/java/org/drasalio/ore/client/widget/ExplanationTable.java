/*
 * Lists the axioms of one explanation in a one-column grid, filled once from the explanation
 * passed to the constructor.
 */
package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.Arrays;

import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;

/**
 * This grid shows the axioms contained in an explanation. 
 */
public class ExplanationTable extends Grid<AxiomDTO>{
		
	private ExplanationDTO explanation;
	
	public ExplanationTable(ExplanationDTO explanation){
		// The single 600-pixel column shows each axiom's manchesterSyntaxStringHTML; the store
		// starts empty and receives every axiom only after the superclass has set it up.
		super(new ListStore<AxiomDTO>(), new ColumnModel(Arrays.asList(new ColumnConfig("manchesterSyntaxStringHTML", "Axiom", 600))));
		this.explanation = explanation;
		store.add(explanation.getAxioms());
	}
	
	
	

}
