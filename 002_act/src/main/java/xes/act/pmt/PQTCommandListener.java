package xes.act.pmt;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * The receiver of the print queue commands that the PQTMenuBar and PQTToolbar items name.
 */
public interface PQTCommandListener extends EventListener {

	void getWholePrinterQueue(ActionEvent e);

	void getActivePrinterQueue(ActionEvent e);

	void changePriority(ActionEvent e);

	void cancelJob(ActionEvent e);

	void help(ActionEvent e);

	void standAloneExit(ActionEvent e);
}
