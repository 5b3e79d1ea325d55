/*
 * Startup order matters here. The service goes into the Registry under the key that the controller
 * and the classes panel read. The controller joins the Dispatcher before the panel is shown, so
 * selections made in the panel reach it.
 */
package org.drasalio.ore.client;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import org.drasalio.ore.client.widget.DebuggingPanel;

/**
 * Registers the explanation service and the controller of the debugging view, and shows the view
 * filling the page.
 */
public class ORE implements EntryPoint {

	@Override
	public void onModuleLoad() {
		OREServiceAsync service = GWT.create(OREService.class);
		Registry.register("explanationservice", service);
		
		DebuggingPanel debuggingPanel = new DebuggingPanel();
		Dispatcher.get().addController(new DebuggingController(debuggingPanel));
		Viewport viewport = new Viewport();
		viewport.setLayout(new FitLayout());
		viewport.add(debuggingPanel);
		RootPanel.get().add(viewport);
		// Called only once the panel is attached to the page through the viewport.
		debuggingPanel.refresh();
	}
}
