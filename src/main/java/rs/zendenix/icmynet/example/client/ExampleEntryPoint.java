/*
 * Builds a demonstration page with two editors. The expression builder's text label is set once
 * from getDisplayExpression and reset on each ExpressionChangeEvent from the builder's event bus.
 * The filter builder is loaded with a sample criterion tree and given a Validator holding one
 * AddressRule. The check buttons show "Valid", "Not valid" or a ValidationException's message.
 * Evaluate parses the text area's key=value lines into properties, shows the filter's verdict, and
 * shows the criterion text built from an identifier-to-display-name map. The click handlers reach
 * the widgets through final locals.
 */
package rs.zendenix.icmynet.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextArea;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.AbstractBuilder;
import rs.zendenix.icmynet.filter.client.ExpressionBuilder;
import rs.zendenix.icmynet.filter.client.FilterBuilder;
import rs.zendenix.icmynet.filter.client.ValidationException;
import rs.zendenix.icmynet.filter.client.event.ExpressionChangeEvent;
import rs.zendenix.icmynet.filter.client.util.CriterionPresenter;
import rs.zendenix.icmynet.filter.client.validation.Rule;
import rs.zendenix.icmynet.filter.client.validation.Validator;
import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.CriterionField;
import rs.zendenix.icmynet.model.filter.ExpressionField;
import rs.zendenix.icmynet.model.filter.Field.ArgumentType;
import rs.zendenix.icmynet.model.filter.Property;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.Validateable;
import rs.zendenix.icmynet.model.filter.config.FilterConfig;
import rs.zendenix.icmynet.model.filter.operation.logical.LogicalOp;
import rs.zendenix.icmynet.view.commons.input.validator.ValueValidator;

/**
 * The library's short example: the caller's part for the calls that the program's page does not
 * make.
 */
public class ExampleEntryPoint implements EntryPoint {

	/** The caller's rule: an address field is compared with an IPv4 address, or a subnet. */
	static class AddressRule extends Rule {

		AddressRule() {
			super(new ValueValidator[] { new ValueValidator() {
				public String validate(String value) {
					return RegExp.compile("^\\d{1,3}(\\.\\d{1,3}){3}(/\\d{1,2})?$").test(value == null ? "" : value)
							? null : "An IPv4 address is expected";
				}
			} }, "src_addr", "dst_addr");
		}

		@Override
		public boolean validate(Validateable object) throws ValidationException {
			// The cast expects a SimpleCriterion, so any other Validateable fails here with
			// ClassCastException. Field comparisons, whose names start with "Field", hold another
			// field's identifier in the first parameter, so validateValue checks that parameter
			// only for the other comparisons. The rule itself returns true, so a failure can
			// surface only as the declared ValidationException.
			SimpleCriterion criterion = (SimpleCriterion) object;
			if (!criterion.getOp().startsWith("Field")) {
				validateValue(criterion.getFieldParam1());
			}
			return true;
		}
	}

	public void onModuleLoad() {
		RootPanel page = RootPanel.get();

		// A LinkedHashMap keeps the shown keys in insertion order, KiB before MiB; each maps to
		// its stored byte count, 2^10 and 2^20.
		Map<String, String> units = new LinkedHashMap<String, String>();
		units.put("KiB", "1024");
		units.put("MiB", "1048576");
		final ExpressionBuilder expression = new ExpressionBuilder("Traffic", new ExpressionField[] {
				new ExpressionField("bytes", "Bytes", ArgumentType.INPUT, null),
				new ExpressionField("packets", "Packets", ArgumentType.INPUT, null),
				new ExpressionField("unit", "Unit", ArgumentType.SELECT, units) });
		final Label expressionText = new Label(expression.getDisplayExpression());
		expression.getEventBus().addHandler(ExpressionChangeEvent.TYPE, new ExpressionChangeEvent.Handler() {
			public void onChange() {
				expressionText.setText(expression.getDisplayExpression());
			}
		});
		final Label expressionCheck = new Label();
		page.add(new HTML("<h3>ExpressionBuilder</h3>"));
		page.add(expression);
		page.add(expressionText);
		page.add(new Button("Check expression", new ClickHandler() {
			public void onClick(ClickEvent event) {
				expressionCheck.setText(check(expression));
			}
		}));
		page.add(expressionCheck);

		// The same field array feeds the filter builder and the Evaluate handler's name map.
		final CriterionField[] fields = new FilterConfig().getFilterFields();
		final FilterBuilder filter = new FilterBuilder("Example filter", fields);
		filter.load(exampleFilter());
		Validator validator = new Validator();
		validator.addRule(new AddressRule());
		filter.setValidator(validator);
		final Label filterCheck = new Label();
		final TextArea properties = new TextArea();
		properties.setVisibleLines(4);
		properties.setText("src_addr=10.1.2.3\nprotocol=6\ndst_port=22");
		final Label verdict = new Label();
		final Label filterText = new Label();
		page.add(new HTML("<h3>FilterBuilder</h3>"));
		page.add(filter);
		page.add(new Button("Check filter", new ClickHandler() {
			public void onClick(ClickEvent event) {
				filterCheck.setText(check(filter));
			}
		}));
		page.add(filterCheck);
		page.add(new HTML("<p>Properties, one key=value a line:</p>"));
		page.add(properties);
		page.add(new Button("Evaluate", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Rebuilt on each click, from identifier to display name, then handed to
				// CriterionPresenter with the current criterion.
				Map<String, String> names = new HashMap<String, String>();
				for (CriterionField f : fields) {
					names.put(f.getIdentifier(), f.getDisplayName());
				}
				verdict.setText("Verdict: " + filter.evaluate(parse(properties.getText())));
				filterText.setText(CriterionPresenter.getDisplayName(names, filter.getCriterion()));
			}
		}));
		page.add(verdict);
		page.add(filterText);
	}

	private static String check(boolean valid) {
		return valid ? "Valid" : "Not valid";
	}

	private static String check(AbstractBuilder builder) {
		try {
			return check(builder.validateTree());
		} catch (ValidationException e) {
			return e.getMessage();
		}
	}

	/** The properties of key=value lines; a line without '=' is passed over. */
	static HashSet<Property> parse(String lines) {
		// Lines are split on "\n". Requiring eq > 0 passes over lines with no '=' and lines whose
		// key would be empty. Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c",
		// both trimmed. Property does not override equals, so two lines with the same key both
		// stay in the set.
		HashSet<Property> set = new HashSet<Property>();
		for (String line : lines.split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				set.add(new Property(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
			}
		}
		return set;
	}

	/** All of: the source in 10.0.0.0/8, and any of TCP or the SSH port. */
	private static CompositeCriterion exampleFilter() {
		CompositeCriterion all = new CompositeCriterion();
		all.addCriterion(criterion("src_addr", "AddressInSubnet", "10.0.0.0/8"));
		CompositeCriterion any = new CompositeCriterion();
		any.setOp(LogicalOp.OR);
		any.addCriterion(criterion("protocol", "ProtocolIs", "TCP"));
		any.addCriterion(criterion("dst_port", "PortIs", "SSH"));
		all.addCriterion(any);
		return all;
	}

	private static SimpleCriterion criterion(String field, String comparison, String parameter) {
		SimpleCriterion criterion = new SimpleCriterion();
		criterion.setFieldName(field);
		criterion.setOp(comparison);
		criterion.setFieldParam1(parameter);
		return criterion;
	}
}
