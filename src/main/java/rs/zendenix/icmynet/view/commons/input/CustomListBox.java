package rs.zendenix.icmynet.view.commons.input;

import com.google.gwt.user.client.ui.ListBox;

/**
 * A list box that finds items by value and takes its width in pixels.
 */
public class CustomListBox extends ListBox {

	/** The index of the first item with the value, -1 when there is none. */
	public int indexOfValue(String value) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getValue(i).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	public void setWidth(int pixels) {
		setWidth(pixels + "px");
	}
}
