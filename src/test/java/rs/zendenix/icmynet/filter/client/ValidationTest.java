/*
 * Checks the validation chain end to end. A Validator files Rules under field names, and each Rule
 * runs its ValueValidators in order, throwing ValidationException with the first failing message.
 * A Rule that returns false makes the Validator throw a generic message. FilterBuilder reports a
 * failure through validateTree, validate and performValidationCheck, and also on the row's error
 * image.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TreeItem;

import rs.zendenix.icmynet.filter.client.validation.Rule;
import rs.zendenix.icmynet.filter.client.validation.Validator;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.Validateable;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;
import rs.zendenix.icmynet.view.commons.input.validator.ValueValidator;

public class ValidationTest extends WidgetTestCase {

	/**
	 * Treats null and the empty string alike, so a row whose parameter was never typed fails with
	 * "empty".
	 */
	private static final ValueValidator NOT_EMPTY = new ValueValidator() {
		public String validate(String value) {
			return value == null || value.isEmpty() ? "empty" : null;
		}
	};
	private static final ValueValidator DIGITS = new ValueValidator() {
		public String validate(String value) {
			// matches needs the whole string to be digits: "12" passes, while "x" and "eighty"
			// fail.
			return value.matches("\\d+") ? null : "digits only";
		}
	};

	/** A caller's rule: runs its value validators on parameter 1, then answers as it was told. */
	private static class ParameterRule extends Rule {
		/**
		 * Returned only after validateValue passed; false makes the Validator report the whole
		 * criterion as an error.
		 */
		private final boolean verdict;

		ParameterRule(boolean verdict, ValueValidator[] validators, String... fields) {
			super(validators, fields);
			this.verdict = verdict;
		}

		@Override
		public boolean validate(Validateable object) throws ValidationException {
			// Assumes the validated object is a SimpleCriterion and checks only its first
			// parameter.
			validateValue(((SimpleCriterion) object).getFieldParam1());
			return verdict;
		}
	}

	public void testCallersRuleMarksTheFailingRow() throws Exception {
		FilterBuilder fb = programBuilder();
		Validator validator = new Validator().addRule(new ParameterRule(true, new ValueValidator[] { NOT_EMPTY }, "src_addr"));
		fb.setValidator(validator);
		// Passing null does not clear the validator; the earlier one stays set, as assertSame
		// checks.
		fb.setValidator(null);
		assertSame(validator, fb.getValidator());
		// The test expects a new builder's first row to fall under the src_addr rule with an empty
		// first parameter, so NOT_EMPTY fails with "empty".
		TreeItem row = fb.getRootTreeItem().getChild(0);

		try {
			fb.validateTree();
			fail();
		} catch (ValidationException e) {
			assertEquals("empty", e.getMessage());
		}
		// The failing row's error image is shown with the message as its tooltip title.
		Image error = (Image) part(row, ERROR);
		assertTrue(error.isVisible());
		assertEquals("empty", error.getTitle());
		try {
			fb.validate();
			fail();
		} catch (ValidationException expected) {
		}
		try {
			// The same failure comes out of this entry point as InvalidInputException carrying the
			// same message.
			fb.performValidationCheck(null);
			fail();
		} catch (InvalidInputException e) {
			assertEquals("empty", e.getMessage());
		}

		// Typing fires a change event, which stores the text as the row's parameter; all three
		// checks then pass and the error image is hidden again.
		type(part(row, TEXT_1), "10.0.0.1");
		assertTrue(fb.validateTree());
		assertFalse(error.isVisible());
		assertTrue(fb.validate());
		assertTrue(fb.performValidationCheck(null));
	}

	public void testValidatorFilesRulesUnderEachField() throws Exception {
		Validator validator = new Validator();
		// A rule given two fields is filed under both; this one has no value validators and always
		// answers false.
		Rule refusing = new ParameterRule(false, new ValueValidator[0], "src_addr", "dst_addr");
		validator.addRules(refusing, new ParameterRule(true, new ValueValidator[] { DIGITS }, "src_port"));
		SimpleCriterion source = criterion("src_addr", "AddressEquals", "10.0.0.1", null);
		SimpleCriterion destination = criterion("dst_addr", "AddressEquals", "10.0.0.2", null);
		try {
			validator.validate(source);
			fail();
		} catch (ValidationException e) {
			// A false verdict without a thrown message becomes "Error in expression: " followed by
			// the criterion's text.
			assertEquals("Error in expression: src_addr AddressEquals 10.0.0.1", e.getMessage());
		}

		// This removes the rule from src_addr only; dst_addr keeps it, so the destination still
		// fails.
		validator.clearRulesFor("src_addr");
		assertTrue(validator.validate(source));
		try {
			validator.validate(destination);
			fail("a rule of two fields stays filed under the other");
		} catch (ValidationException expected) {
		}
		try {
			validator.validate(criterion("src_port", "NumberEquals", "eighty", null));
			fail();
		} catch (ValidationException e) {
			assertEquals("digits only", e.getMessage());
		}

		// Drops every rule, so any criterion then passes.
		validator.clearRules();
		assertTrue(validator.validate(destination));
	}

	public void testValueValidatorsRunInOrderUntilOneFails() throws Exception {
		// NOT_EMPTY runs before DIGITS and the first failure stops the run, so "" reports "empty"
		// rather than "digits only".
		Rule rule = new ParameterRule(true, new ValueValidator[] { NOT_EMPTY, DIGITS }, "f");
		rule.validateValue("12");
		try {
			rule.validateValue("");
			fail();
		} catch (ValidationException e) {
			assertEquals("empty", e.getMessage());
		}
		try {
			rule.validateValue("x");
			fail();
		} catch (ValidationException e) {
			assertEquals("digits only", e.getMessage());
		}
		// A null validator array makes validateValue accept any value.
		new ParameterRule(true, null, "f").validateValue("a rule without validators passes any value");
	}
}
