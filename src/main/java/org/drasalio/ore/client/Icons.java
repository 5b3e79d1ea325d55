/*
 * Bundle of image resources; INSTANCE comes from GWT.create, which generates the accessor
 * implementations.
 */
package org.drasalio.ore.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Icons extends ClientBundle {

	Icons INSTANCE = GWT.create(Icons.class);

	/**
	 * A blank placeholder image.
	 */
	ImageResource editIcon();
}
