/*
 * Lets a component expose and replace the Choice values it offers.
 */
package rs.zendenix.icmynet.filter.client;

import java.util.List;

public interface HasChoiceField {

	List<Choice> getChoiceList();
	
	void setChoiceList(List<Choice> choiceList);
	
}
