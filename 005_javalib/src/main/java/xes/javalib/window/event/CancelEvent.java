/*
 * Event holding only its source; CancelProducerSupport.fireCancel hands it to each listener's
 * cancel method.
 */
package xes.javalib.window.event;

import java.util.EventObject;

public class CancelEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    public CancelEvent( Object source ) {
        super( source );
    }
    
}
