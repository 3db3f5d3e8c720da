package rs.zendenix.icmynet.filter.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.config.FilterConfig;

/**
 * Drives the builders' widgets as a user does, by change and click events. Every widget test runs
 * in the library's module, so that it is compiled once.
 */
public abstract class WidgetTestCase extends GWTTestCase {

	/** Indexes of a criterion row's widgets, in the order SimpleCriterionPanel.render adds them. */
	static final int FIELD = 0, COMPARISON = 1, TEXT_1 = 2, TEXT_2 = 3, ARG_FIELD = 4, CHOICE_1 = 5, CHOICE_2 = 6,
			REMOVE = 7, ERROR = 8;

	@Override
	public String getModuleName() {
		return "rs.zendenix.icmynet.Filter";
	}

	static FilterBuilder programBuilder() {
		return new FilterBuilder("Meh", new FilterConfig().getFilterFields());
	}

	static void change(Widget widget) {
		DomEvent.fireNativeEvent(Document.get().createChangeEvent(), widget);
	}

	static void click(Widget widget) {
		DomEvent.fireNativeEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false), widget);
	}

	/** Chooses the item with the value, as a user picks it from the list. */
	static void choose(Widget list, String value) {
		ListBox box = (ListBox) list;
		for (int i = 0; i < box.getItemCount(); i++) {
			if (box.getValue(i).equals(value)) {
				box.setSelectedIndex(i);
				change(box);
				return;
			}
		}
		fail("no item " + value);
	}

	static void type(Widget suggestBox, String text) {
		SuggestBox box = (SuggestBox) suggestBox;
		box.getValueBox().setText(text);
		change(box.getValueBox());
	}

	static Widget part(TreeItem item, int index) {
		return ((HorizontalPanel) item.getWidget()).getWidget(index);
	}

	static String selectedValue(Widget list) {
		ListBox box = (ListBox) list;
		return box.getValue(box.getSelectedIndex());
	}

	static SimpleCriterion criterion(String field, String comparison, String parameter1, String parameter2) {
		SimpleCriterion criterion = new SimpleCriterion();
		criterion.setFieldName(field);
		criterion.setOp(comparison);
		criterion.setFieldParam1(parameter1);
		criterion.setFieldParam2(parameter2);
		return criterion;
	}
}
