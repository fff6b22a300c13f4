/*
 * Stand-in for the printer controller host's utility bean (xes.bean.chinstrap.UtilsBean), which is
 * outside this suite and served by no registry: only the member HotBean calls. The host uploads
 * a job to the controller's print service; the stand-in sends it to the printer on the address it
 * is given (or the one the setting app.printerAddress names), PJL on port 2000.
 */
package xes.bean.chinstrap;

import java.util.ResourceBundle;

import xes.act.docset.DocSetData;
import xes.act.jcl.FinessSubmitJobInteractor;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.window.event.ProgressListener;

public class UtilsBean {

	/**
	 * Starts sending the document set; the listener hears its progress, -1 when it is over.
	 * @param bundle the host's texts (the stand-in shows none)
	 */
	public void uploadJob(DocSetData dsd, String host, ResourceBundle bundle, ProgressListener pl) {
		String address = System.getProperty("app.printerAddress", host);
		FinessSubmitJobInteractor upload = new FinessSubmitJobInteractor(dsd,
				new SocketConnection(new SocketParameters(address, SocketParameters.DEFAULT_PORT)));
		upload.addProgressListener(pl);
		upload.start();
	}
}
