package rs.zendenix.icmynet.view.commons.input;

import com.google.gwt.user.client.ui.TextBox;

/**
 * A text box whose text is read as typed.
 */
public class SmartTextBox extends TextBox {

	public String getUncheckedTextValue() {
		return getText();
	}
}
