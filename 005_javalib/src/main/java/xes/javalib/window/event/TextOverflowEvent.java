/*
 * Event that holds nothing but its source object; it adds no fields or methods to EventObject.
 */
package xes.javalib.window.event;

import java.util.EventObject;

public class TextOverflowEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    public TextOverflowEvent( Object source ) {
        super( source );
    }
    
}
