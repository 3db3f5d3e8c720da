/*
 * Places a FilterBuilder, given the fields of a new FilterConfig, on the page with a button that
 * runs its validation.
 */
package rs.zendenix.icmynet.filter.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.RootPanel;

import rs.zendenix.icmynet.model.filter.config.FilterConfig;

public class MainEntryPoint implements EntryPoint {

	public void onModuleLoad() {
		final FilterBuilder fb = new FilterBuilder("Meh",
				new FilterConfig().getFilterFields());

		Button b = new Button("VALIDATE");

		b.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				try {
					fb.validate();
					Window.alert("Validation passed");
				} catch (ValidationException e) {
					// A failed validation is never shown to the user; it is only printed,
					// preferring the cause's stack trace when one is set.
					if (e.getCause() != null)
						e.getCause().printStackTrace();
					else
						e.printStackTrace();
				}
			}
		});

		// Added before the button, so the filter appears above it.
		RootPanel.get().add(fb);
		RootPanel.get().add(b);

	}
}
