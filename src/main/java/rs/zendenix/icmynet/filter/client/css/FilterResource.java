/*
 * Packages the filter stylesheet and its icons as a GWT client bundle, reached through one shared
 * instance.
 */
package rs.zendenix.icmynet.filter.client.css;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;

public interface FilterResource extends ClientBundle {

    /**
     * GWT.create makes the bundle implementation; callers use this shared field.
     */
    public static FilterResource	instance = GWT.create(FilterResource.class);
    
    /**
     * NotStrict allows the stylesheet's class names even though this plain CssResource declares
     * none.
     */
    @Source("filter.css")
    @CssResource.NotStrict
    CssResource filterCSS();
    
	@ClientBundle.Source("remove.png")
	ImageResource remove();
	@ClientBundle.Source("plus.png")
	ImageResource plus();
	@ClientBundle.Source("plus_composite.png")
	ImageResource composite();
	@ClientBundle.Source("error.png")
	ImageResource error();

    
}
