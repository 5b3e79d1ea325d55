package org.drasalio.ore.shared;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;

/**
 * A learning result: the class it describes and the learned class expression, both in Manchester
 * syntax. It is the load config of the instance panels' loaders, which their stores read as a
 * list load config.
 */
public class LearnResultDTO extends BaseListLoadConfig {

	public LearnResultDTO() {
	}

	public LearnResultDTO(String classToDescribe, String learnedClassExpression) {
		set("classToDescribe", classToDescribe);
		set("learnedClassExpression", learnedClassExpression);
	}

	public String getClassToDescribe() {
		return get("classToDescribe");
	}

	public String getLearnedClassExpression() {
		return get("learnedClassExpression");
	}
}
