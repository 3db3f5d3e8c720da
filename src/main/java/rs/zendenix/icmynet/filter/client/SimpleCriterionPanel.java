/*
 * Edits one SimpleCriterion as a row of widgets: a field list, an operation list, argument
 * controls (two suggest boxes, a list of fields to compare against, two choice lists), a remove
 * icon and an error icon. render fills the field list from the builder, copies stored parameters
 * into the text boxes, adds every widget and then runs field_names_changeHandler. That handler
 * fills the operation and compared-field lists and chains into operations_changeHandler, which
 * hides all argument controls and shows only those the chosen comparison needs. Every change
 * handler writes widget values straight back into the shared criterion. setTreeItemContainer must
 * be called before the remove icon is clicked, since its click handler reads the tree item.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.zendenix.icmynet.filter.client.css.FilterResource;
import rs.zendenix.icmynet.filter.client.util.ComparisonPresenter;
import rs.zendenix.icmynet.model.filter.CompositeCriterion;
import rs.zendenix.icmynet.model.filter.CriterionField;
import rs.zendenix.icmynet.model.filter.Field;
import rs.zendenix.icmynet.model.filter.SimpleCriterion;
import rs.zendenix.icmynet.model.filter.operation.comparison.Comparison;
import rs.zendenix.icmynet.model.filter.operation.comparison.MappedComparison;
import rs.zendenix.icmynet.view.commons.input.CustomListBox;
import rs.zendenix.icmynet.view.commons.input.InvalidInputException;
import rs.zendenix.icmynet.view.commons.panel.events.LayoutUpdateEvent;

public class SimpleCriterionPanel extends HorizontalPanel {

    /**
     * Multi-word oracle that stays silent for empty input. requestDefaultSuggestions is overridden
     * with an empty body, so it never calls back, and an empty box shows no list even after
     * setDefaultSuggestionsFromText.
     */
    private class NonEmptySuggestOracle
            extends MultiWordSuggestOracle {

        public void requestDefaultSuggestions(SuggestOracle.Request request, SuggestOracle.Callback callback) {
        }

        @Override
        public void requestSuggestions(SuggestOracle.Request request, SuggestOracle.Callback callback) {
            // An empty query returns without calling the callback, so no popup opens; one typed
            // character is enough to reach the normal multi-word matching.
            if (request.getQuery().length() < 1) {
                return;
            }

            super.requestSuggestions(request, callback);
        }
    }

    private final CustomListBox field_names = new CustomListBox();
    private final CustomListBox operations = new CustomListBox();
    private final CustomListBox arg_field_names = new CustomListBox();
    /**
     * Each box gets its own oracle instance, so both can be cleared and filled on their own;
     * operations_changeHandler casts getSuggestOracle back to MultiWordSuggestOracle, which holds
     * because of this subclass.
     */
    private final SuggestBox arg_text_1 = new SuggestBox(new NonEmptySuggestOracle());
    private final SuggestBox arg_text_2 = new SuggestBox(new NonEmptySuggestOracle());
    private final CustomListBox arg_choice_1 = new CustomListBox();
    private final CustomListBox arg_choice_2 = new CustomListBox();
    private final Image minus_single = new Image(FilterResource.instance.remove());
    private final Image error_icon = new Image(FilterResource.instance.error());
    /**
     * Caps the number of entries in each suggestion popup; the constructor applies it to both
     * boxes.
     */
    private final int SUGGESTION_LIMIT = 10;

    /**
     * Stays null until setTreeItemContainer is called; the remove click handler dereferences it.
     */
    private TreeItem treeItem; // Tree item container
    private FilterBuilder builder; // Reference to top-level container
    private SimpleCriterion criterion; // The criterion being edited

    /**
     * Only stores references and configures widgets; nothing is added to the panel or filled until
     * render runs.
     */
    public SimpleCriterionPanel(SimpleCriterion criterion, FilterBuilder builder) {
        this.criterion = criterion;
        this.builder = builder;

        // 10 items in suggestions
        arg_text_1.setLimit(SUGGESTION_LIMIT);
        arg_text_2.setLimit(SUGGESTION_LIMIT);

        // Set width of select box for operation selection
        operations.setWidth(builder.getOpcodeSelectFieldWidth());

        // Registered once here, so that rendering again adds no second set of handlers.
        registerEventHandler();
    }

    public void setTreeItemContainer(TreeItem treeItem) {
        this.treeItem = treeItem;
    }

    /**
     * Contextual event handler
     */
    private void field_names_changeHandler() {

        // Update list of operations
        Map<String, Field> fields_map = builder.getSupportedFieldsMap();
        // With an empty field list there is nothing to derive operations from, so operations and
        // argument controls are left as they were.
        if (field_names.getSelectedIndex() == -1) {
            return;
        }
        String new_value = field_names.getValue(field_names.getSelectedIndex());
        // The criterion takes the new field name before the map lookup below, which can throw.
        criterion.setFieldName(new_value);

        // The cast expects every map entry to be a CriterionField; an identifier missing from the
        // map is treated as a configuration error.
        CriterionField selected_field = (CriterionField) fields_map.get(new_value);
        if (selected_field == null) {
            throw new IllegalStateException("Polje \"" + new_value + "\" nije definisano u mapi.");
        }
        List<String> ops = selected_field.getTypes();
        // The list is rebuilt from the field's types. Index i matches list position because each
        // type either adds exactly one item or throws.
        operations.clear();
        for (int i = 0; i < ops.size(); i++) {
            String o = ops.get(i);
            Comparison c = Comparison.getComparison(o);
            if (c == null) {
                throw new IllegalStateException("Operacija \"" + o + "\" nije definisana u repozitorijumu operacija.");
            }

            operations.addItem(ComparisonPresenter.getDisplayName(c), o);

            // The previously chosen operation stays selected if the new field still supports it.
            // getOp() must be non-null here. If it is not among the new field's types, the check
            // after this loop falls back to the first entry.
            if (criterion.getOp().equals(o)) {
                operations.setSelectedIndex(i);
            }
        }
        // This guarantees a selection whenever the field has at least one type; a field with no
        // types leaves the list empty, and the chained operations_changeHandler then throws.
        if (operations.getSelectedIndex() == -1) {
            operations.setSelectedIndex(0);
        }

        // Update field comparison list
        List<Field> arg_fields_list = builder.getSupportedFieldsList();
        arg_field_names.clear();
        for (int i = 0; i < arg_fields_list.size(); i++) {
            CriterionField f = (CriterionField) arg_fields_list.get(i);

            // An empty category on the selected field admits every field as a comparison target;
            // otherwise only fields with the same category are listed, e.g. a field in category
            // "date" lists only "date" fields.
            if (selected_field.getFieldCategory().isEmpty() || selected_field.getFieldCategory().equals(f.getFieldCategory())) {
                arg_field_names.addItem(f.getDisplayName(), f.getIdentifier());

                // Default selection corresponding to criterion.getFieldParam1()
                if ((criterion.getFieldParam1() != null) && criterion.getFieldParam1().equals(f.getIdentifier())) {
                    // The new item's index is the last one added, not i, because filtered-out
                    // fields add no item.
                    arg_field_names.setSelectedIndex(arg_field_names.getItemCount() - 1);
                }
            }
        }
        // The first entry is forced only when a stored first parameter matches none of the listed
        // fields; with no stored parameter the list box keeps its own default.
        if ((criterion.getFieldParam1() != null) && (arg_field_names.getSelectedIndex() == -1)) {
            arg_field_names.setSelectedIndex(0);
        }

        // Other sub-panels
        operations_changeHandler();
    }

    /**
     * Contextual event handler
     */
    private void operations_changeHandler() {
        // Reached from field_names_changeHandler or a user change. Both lists need a selection and
        // the operation must be known, otherwise it throws.
        if (operations.getSelectedIndex() == -1) {
            throw new IllegalStateException("Odabranom polju nije dodeljena operacija!");
        }

        Map<String, Field> fields_map = builder.getSupportedFieldsMap();
        String o = operations.getValue(operations.getSelectedIndex());
        Comparison c = Comparison.getComparison(o);
        if (c == null) {
            throw new IllegalStateException("Operacija \"" + o + "\" nije definisana u repozitorijumu operacija.");
        }
        if (field_names.getSelectedIndex() == -1) {
            throw new IllegalStateException("Polje nije odabrano!");
        }

        // The operation is stored only after both checks have passed.
        criterion.setOp(o);
        String selected_field_name = field_names.getValue(field_names.getSelectedIndex());
        CriterionField f = (CriterionField) fields_map.get(selected_field_name);

        // Hide all possible controls
        arg_text_1.setVisible(false);
        arg_text_2.setVisible(false);
        arg_field_names.setVisible(false);
        arg_choice_1.setVisible(false);
        arg_choice_2.setVisible(false);

        // The parameter count decides how many controls appear, e.g. a two-parameter INPUT
        // comparison shows both text boxes and the second handler stores both values.
        int arg_number = c.getNumberOfRequiredParameters();
        MultiWordSuggestOracle arg_oracle_1 = (MultiWordSuggestOracle) arg_text_1.getSuggestOracle();
        MultiWordSuggestOracle arg_oracle_2 = (MultiWordSuggestOracle) arg_text_2.getSuggestOracle();

        // Render sub-panels
        if (f.getArgumentType(o) == Field.ArgumentType.INPUT) {
            // For a value comparison, both oracles are emptied so free text input gets no
            // suggestions.
            if (!c.isFieldComparison()) {
                arg_oracle_1.clear();
                arg_oracle_2.clear();

                // Provide suggest oracle with default (empty) set of suggestions
                arg_oracle_1.setDefaultSuggestionsFromText(new ArrayList<String>());
                arg_oracle_2.setDefaultSuggestionsFromText(new ArrayList<String>());

                // Display required number of fields
                if (arg_number > 0) {
                    // Running the handlers right after showing a box copies its current text,
                    // possibly restored by render, into the criterion without a user edit. With
                    // zero parameters no handler runs and the stored parameters are left
                    // untouched.
                    arg_text_1.setVisible(true);
                    arg_text1_changeHandler();
                    if (arg_number > 1) {
                        arg_text_2.setVisible(true);
                        arg_text2_changeHandler();
                    }
                }
            } else {

                // Show this only for field comparison...
                arg_field_names.setVisible(true);
                // A field comparison shows only the field list, whatever the parameter count; its
                // handler stores the chosen identifier as parameter 1 and clears parameter 2.
                arg_field_names_changeHandler();
            }
        } else if ((f.getArgumentType(o) == Field.ArgumentType.SELECT)
                || (f.getArgumentType(o) == Field.ArgumentType.SUGGEST)) {

            // For MappedComparison instances construct argument values
            if (c instanceof MappedComparison) {
                // Only mapped comparisons supply keys; for other comparisons with SELECT or
                // SUGGEST the controls keep their previous items.
                List<String> keys = ((MappedComparison) c).getValueMappingKeys();

                // Populate list boxes
                if (f.getArgumentType(o) == Field.ArgumentType.SELECT) {
                    arg_choice_1.clear();
                    arg_choice_2.clear();

                    // Each key serves as both item text and value, so the choice handlers, which
                    // read item text, and indexOfValue, which matches values, see the same string.
                    for (String k : keys) {
                        arg_choice_1.addItem(k, k);
                        arg_choice_2.addItem(k, k);
                    }
                    // A stored key stays chosen, as render keeps stored text in the text boxes.
                    arg_choice_1.setSelectedIndex(Math.max(0, arg_choice_1.indexOfValue(criterion.getFieldParam1())));
                } else {
                    // For SUGGEST the keys become matchable words in both oracles, replacing the
                    // previous operation's entries.
                    arg_oracle_1.clear();
                    arg_oracle_2.clear();
                    arg_oracle_1.addAll(keys);
                    arg_oracle_2.addAll(keys);

                    // Default suggest behaviour
                    arg_oracle_1.setDefaultSuggestionsFromText(keys);
                    arg_oracle_2.setDefaultSuggestionsFromText(keys);
                }
            }

            // Argument types other than INPUT, SELECT and SUGGEST reach neither branch and leave
            // every argument control hidden.
            if (arg_number > 0) {
                if (f.getArgumentType(o) == Field.ArgumentType.SELECT) {
                    arg_choice_1.setVisible(true);
                    // arg_choice1_changeHandler runs while the second list is still hidden, so it
                    // stores null as parameter 2; for a two-parameter comparison
                    // arg_choice2_changeHandler then overwrites it with the second selection.
                    arg_choice1_changeHandler();
                    if (arg_number > 1) {
                        arg_choice_2.setVisible(true);
                        arg_choice2_changeHandler();
                    }
                } else {
                    arg_text_1.setVisible(true);
                    arg_text1_changeHandler();
                    if (arg_number > 1) {
                        arg_text_2.setVisible(true);
                        arg_text2_changeHandler();
                    }
                }
            }
        }
    }

    /**
     * Reads the comparison from the operation list rather than from the criterion, so it follows
     * what the user sees. A one-parameter comparison clears parameter 2, e.g. switching from a
     * range to a single value drops the stale second bound.
     */
    private void arg_text1_changeHandler() {
        if (operations.getSelectedIndex() == -1) {
            throw new IllegalStateException("Odabranom polju nije dodeljena operacija!");
        }

        String o = operations.getValue(operations.getSelectedIndex());
        Comparison c = Comparison.getComparison(o);
        if (c == null) {
            throw new IllegalStateException("Operacija \"" + o + "\" nije definisana u repozitorijumu operacija.");
        }

        int arg_number = c.getNumberOfRequiredParameters();
        if (arg_number > 1) {
            criterion.setFieldParam1(arg_text_1.getValue());
            criterion.setFieldParam2(arg_text_2.getValue());
        } else {
            criterion.setFieldParam1(arg_text_1.getValue());
            criterion.setFieldParam2(null);
        }
    }

    /**
     * Always writes both parameters, since the second box is only shown for comparisons needing
     * two. The lookup serves only to throw when the operation is missing or unknown.
     */
    private void arg_text2_changeHandler() {
        if (operations.getSelectedIndex() == -1) {
            throw new IllegalStateException("Odabranom polju nije dodeljena operacija!");
        }

        String o = operations.getValue(operations.getSelectedIndex());
        Comparison c = Comparison.getComparison(o);
        if (c == null) {
            throw new IllegalStateException("Operacija \"" + o + "\" nije definisana u repozitorijumu operacija.");
        }

        criterion.setFieldParam1(arg_text_1.getValue());
        criterion.setFieldParam2(arg_text_2.getValue());
    }

    /**
     * Parameter 1 is left unchanged when the first list has no selection; parameter 2 is kept only
     * while the second list is visible and otherwise becomes null.
     */
    private void arg_choice1_changeHandler() {
        if (arg_choice_1.getSelectedIndex() > -1) {
            criterion.setFieldParam1(arg_choice_1.getItemText(arg_choice_1.getSelectedIndex()));
        }

        if (arg_choice_2.getSelectedIndex() > -1 && arg_choice_2.isVisible()) {
            criterion.setFieldParam2(arg_choice_2.getItemText(arg_choice_2.getSelectedIndex()));
        } else {
            criterion.setFieldParam2(null);
        }
    }

    /**
     * Unlike arg_choice1_changeHandler, this leaves a parameter unchanged when its list has no
     * selection, instead of nulling parameter 2.
     */
    private void arg_choice2_changeHandler() {
        if (arg_choice_1.getSelectedIndex() > -1) {
            criterion.setFieldParam1(arg_choice_1.getItemText(arg_choice_1.getSelectedIndex()));
        }
        if (arg_choice_2.getSelectedIndex() > -1) {
            criterion.setFieldParam2(arg_choice_2.getItemText(arg_choice_2.getSelectedIndex()));
        }
    }

    /**
     * Writes nothing when the list is empty, e.g. when the category filter left no matching field.
     */
    private void arg_field_names_changeHandler() {

        // Update values for arguments 1 & 2 of the criterion
        if (arg_field_names.getSelectedIndex() > -1) {
            criterion.setFieldParam1(arg_field_names.getValue(arg_field_names.getSelectedIndex()));
            criterion.setFieldParam2(null);
        }
    }

    /**
     * Register event handlers and anything that is typically associated to UI
     * controls
     */
    private void registerEventHandler() {
        // Each listener delegates to a private handler, so user edits and the chained calls from
        // render run the same logic.
        field_names.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                field_names_changeHandler();
            }
        });

        operations.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                operations_changeHandler();
            }
        });

        arg_text_1.getValueBox().addKeyDownHandler(new KeyDownHandler() {
            @Override
            public void onKeyDown(KeyDownEvent event) {
                // Do nothing
            }
        });

        arg_text_2.getValueBox().addFocusHandler(new FocusHandler() {
            @Override
            public void onFocus(FocusEvent event) {
            }
        });

        arg_text_1.addSelectionHandler(new SelectionHandler<SuggestOracle.Suggestion>() {
            public void onSelection(SelectionEvent<SuggestOracle.Suggestion> event) {
                // Picking a suggestion writes its replacement string, the key the box shows, straight
                // into the criterion. The separate ChangeHandler on the value box covers typed edits.
                criterion.setFieldParam1(event.getSelectedItem().getReplacementString());
            }
        });

        arg_text_2.addSelectionHandler(new SelectionHandler<SuggestOracle.Suggestion>() {
            public void onSelection(SelectionEvent<SuggestOracle.Suggestion> event) {
                criterion.setFieldParam2(event.getSelectedItem().getReplacementString());
            }
        });

        arg_text_1.getValueBox().addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                arg_text1_changeHandler();
            }
        });

        arg_text_2.getValueBox().addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                event.preventDefault();
                arg_text2_changeHandler();
            }
        });

        arg_choice_1.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                arg_choice1_changeHandler();
            }
        });

        arg_choice_2.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                arg_choice2_changeHandler();
            }
        });

        arg_field_names.addChangeHandler(new ChangeHandler() {

            @Override
            public void onChange(ChangeEvent event) {
                arg_field_names_changeHandler();
            }
        });

        // Remove this criterion row from the tree and from its owner
        minus_single.addClickHandler(new ClickHandler() {
            // The criterion leaves its owner first, then the row leaves the tree; a row whose item
            // has no parent stays in the tree but is gone from the model. The cast expects the
            // owner to be a CompositeCriterion. The layout event then lets listeners on the
            // builder's bus react to the changed tree.
            public void onClick(ClickEvent event) {

                // Remove from data model
                ((CompositeCriterion) criterion.getOwner()).removeCriterion(criterion);

                // Remove from tree view
                TreeItem parent = treeItem.getParentItem();
                if (parent != null) {
                    parent.removeItem(treeItem);
                }

                // Refresh layout
                builder.getEventBus().fireEvent(new LayoutUpdateEvent());
            }
        });
    }

    /**
     * Renders various controls for editing simple filter criterion
     */
    public void render() {

        // Only the widgets are detached; the same instances are re-added below, and their handlers
        // came from the constructor, so render can run repeatedly.
        this.clear();

        // Get list of available fields
        List<Field> supported_fields = builder.getSupportedFieldsList();
        field_names.clear();
        for (int i = 0; i < supported_fields.size(); i++) {
            CriterionField f = (CriterionField) supported_fields.get(i);

            // Setup <select> component
            field_names.addItem(f.getDisplayName(), f.getIdentifier());

            // Default selection: We pick item by identifier name
            if (criterion.getFieldName().equals(f.getIdentifier())) {
                // Index i is valid because each supported field adds exactly one item; the stored
                // field name must be non-null for the equals call.
                field_names.setSelectedIndex(i);
            }
        }
        // A stored field name unknown to the list falls back to the first field; with no fields at
        // all the list stays empty and field_names_changeHandler returns early.
        if ((field_names.getSelectedIndex() == -1) && (field_names.getItemCount() > 0)) {
            field_names.setSelectedIndex(0);
        }

        // Set initial value
        if (criterion.getFieldParam1() != null) {
            // Only the text boxes get stored values here; the list-based controls pick theirs up
            // through the chained handlers.
            arg_text_1.setText(criterion.getFieldParam1());
        }
        if (criterion.getFieldParam2() != null) {
            arg_text_2.setText(criterion.getFieldParam2());
        }

        // Style components
        this.minus_single.addStyleName("icmynet-filter-cross");
        this.error_icon.addStyleName("icmynet-filter-error");
        // Every render hides the icon, so an earlier validation error disappears until the next
        // check.
        this.error_icon.setVisible(false); // Hide error icon

        // Add components to this composite
        add(this.field_names);
        add(this.operations);
        add(this.arg_text_1);
        add(this.arg_text_2);
        add(this.arg_field_names);
        add(this.arg_choice_1);
        add(this.arg_choice_2);
        add(this.minus_single);
        add(this.error_icon);

        // Simulate selection reset for initializing sub-panels
        field_names_changeHandler();
    }

    /**
     * Returns true or throws; it never returns false. The message is shown on the error icon
     * before being rethrown as InvalidInputException, so the caller can stop while the row still
     * marks the fault.
     */
    public boolean performValidationCheck()
            throws InvalidInputException {
        try {
            // Perform validation
            builder.getValidator().validate(criterion);
            clearErrors();
            return true;
        } catch (ValidationException e) {
            showError(e.getMessage());

            throw new InvalidInputException(e.getMessage());
        }
    }

    /**
     * A null message hides the icon; any other message becomes its alt text and tooltip, so
     * hovering the icon shows the reason.
     */
    public void showError(String message) {
        if (message != null) {
            error_icon.setVisible(true);
            error_icon.setAltText(message);
            error_icon.setTitle(message);
        } else {
            error_icon.setVisible(false);
        }
    }

    public void clearErrors() {
        showError(null);
    }

    /**
     * Returns the same instance that the handlers mutate, so it reflects the current state of the
     * controls.
     */
    public SimpleCriterion getCritetion() {
        return criterion;
    }
}
