package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.widget.grid.Grid;

import org.drasalio.ore.shared.AxiomDTO;
import org.drasalio.ore.shared.ExplanationDTO;

/**
 * This grid shows the axioms contained in an explanation. 
 */
public class ExplanationTable extends Grid<AxiomDTO>{
		
	private ExplanationDTO explanation;
	
	/**
	 * Builds a grid for the axioms of one explanation.
	 */
	public ExplanationTable(ExplanationDTO explanation){
		
		
	}
	
	
	

}
