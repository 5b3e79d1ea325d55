package org.drasalio.ore.client.widget;

import com.extjs.gxt.ui.client.widget.ContentPanel;

/**
 * Shows the impact of the repair plan on the ontology.
 */
public class ImpactPanel extends ContentPanel {
	
	public ImpactPanel(){
		setHeading("Impact");
	}

}
