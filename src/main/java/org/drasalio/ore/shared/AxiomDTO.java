/*
 * GXT model for an axiom whose values live in the BaseModel property map, under the keys that the
 * grids' column configs name. Equality and the hash use only the plain Manchester string, so the
 * repair plan and the table ticks match an axiom across DTOs that were sent separately.
 */
package org.drasalio.ore.shared;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * An axiom as the grids show it. Two DTOs of the same axiom are equal, whatever their flags.
 */
public class AxiomDTO extends BaseModel {

	public AxiomDTO() {
	}

	public AxiomDTO(String manchesterSyntaxString, String manchesterSyntaxStringHTML, String dlSyntaxString) {
		set("manchesterSyntaxString", manchesterSyntaxString);
		set("manchesterSyntaxStringHTML", manchesterSyntaxStringHTML);
		set("dlSyntaxString", dlSyntaxString);
		setScheduled2Remove(false);
	}

	public String getManchesterSyntaxString() {
		return get("manchesterSyntaxString");
	}

	public boolean isScheduled2Remove() {
		// A flag that was never set reads as false rather than null.
		return Boolean.TRUE.equals(get("scheduled2Remove"));
	}

	public void setScheduled2Remove(boolean scheduled2Remove) {
		set("scheduled2Remove", scheduled2Remove);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AxiomDTO && getManchesterSyntaxString().equals(((AxiomDTO)obj).getManchesterSyntaxString());
	}

	@Override
	public int hashCode() {
		return getManchesterSyntaxString().hashCode();
	}
}
