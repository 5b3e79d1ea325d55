/*
 * Event types that the panels forward through the GXT Dispatcher. The controller tells them apart
 * by identity, so each constant is one distinct instance; DebuggingController registers four of
 * them.
 */
package org.drasalio.ore.client;

import com.extjs.gxt.ui.client.event.EventType;

/**
 * The events forwarded through the Dispatcher.
 */
public class AppEvents {

	public static final EventType ExplainUnsatisfiableClass = new EventType();

	public static final EventType ExplanationOptionsChanged = new EventType();

	public static final EventType AddAxiom = new EventType();

	public static final EventType RemoveAxiom = new EventType();

	public static final EventType ShowRemainingAxiomParts = new EventType();

	public static final EventType ExplainIndividualAssertion = new EventType();
}
