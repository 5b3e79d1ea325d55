/*
 * Chooses whether the service wraps its generator for laconic explanations.
 */
package org.drasalio.ore.shared;

public enum ExplanationType {
	REGULAR, LACONIC
}
