package rs.zendenix.icmynet.filter.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired when an expression builder's model changed, so that its text is computed again.
 */
public class ExpressionChangeEvent extends GwtEvent<ExpressionChangeEvent.Handler> {

	public interface Handler extends EventHandler {
		void onChange();
	}

	public static final Type<Handler> TYPE = new Type<Handler>();

	@Override
	public Type<Handler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(Handler handler) {
		handler.onChange();
	}
}
