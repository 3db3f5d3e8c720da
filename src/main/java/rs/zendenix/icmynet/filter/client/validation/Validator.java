package rs.zendenix.icmynet.filter.client.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rs.zendenix.icmynet.filter.client.ValidationException;
import rs.zendenix.icmynet.model.filter.Validateable;
import rs.zendenix.icmynet.view.commons.locale.CommonsMessages;

/**
 * Validator for filter models
 */
public class Validator {

    private HashMap<String, List<Rule>> rules = new HashMap<String, List<Rule>>();

    /** Adds single validation rule to this validator */
    public Validator addRule(Rule rule) {
        // A rule naming several fields is filed under each of them, and adding the same rule again
        // stores it twice.
        String[] field_names = rule.getFieldName();
        for (String field_name : field_names) {
            List<Rule> fieldRules = rules.get(field_name);
            if (fieldRules == null) {
                fieldRules = new ArrayList<Rule>();
                rules.put(field_name, fieldRules);
            }
            fieldRules.add(rule);
        }
        return this;
    }


    /**
     * Adds multiple rules from variable arguments. An array of rules can be passed as well.
     * Example:
     * Rule[] array = {rule1, rule2,....};
     * addRules(array);
     */
    public void addRules(Rule...  rules) {
        addRules(Arrays.asList(rules));
    }

    /* Adds list of rules */
    public void addRules(List<Rule> rules) {
        for (Rule r : rules) {
            addRule(r);
        }
    }

    /** Clears all rules for this validator */
    public void clearRules() {
        rules.clear();
    }

    /** Clears rules for specific field. */
    public void clearRulesFor(String field_name) {
        List<Rule> fieldRules = rules.get(field_name);
        if (fieldRules != null) {
            // Only this field's list is emptied, so a rule shared with other fields stays
            // registered there.
            fieldRules.clear();
        }
    }

    /**
     * Validates or applies rules for given validatable model. Throws ValidationException if one or more
     * rules are not met.
     * @param validateable - validatable object
     * @return true - if all rules are successfully applied.
     * @throws ValidationException
     */
    public boolean validate(Validateable validateable) throws ValidationException {
        List<Rule> fieldRules = rules.get(validateable.getFieldName());
        boolean ok = true;
        // A field with no rules always passes.
        if (fieldRules != null) {
            for (Rule r : fieldRules) {
                // Uses &= rather than && so every rule still runs after one fails; the result ends
                // up false if any rule returns false.
                ok &= r.validate(validateable);
            }
        }
        if (!ok) {
            throw new ValidationException(CommonsMessages.instance.mainPanelFilterErrorInExpression(validateable.toString()));
        }
        // This line is only reached when every rule passed, so the method always returns true.
        return ok;
    }
}
