/*
 * An individual sent to the client, holding only its rendered Manchester name under
 * manchesterSyntaxString.
 */
package org.drasalio.ore.shared;

import com.extjs.gxt.ui.client.data.BaseModel;

public class IndividualDTO extends BaseModel {

	public IndividualDTO() {
	}

	public IndividualDTO(String manchesterSyntaxString) {
		set("manchesterSyntaxString", manchesterSyntaxString);
	}
}
