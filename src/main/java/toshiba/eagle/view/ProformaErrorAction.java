/*
 * Opens the PROFORMA error trace for the given communication record when its proforma error list
 * is non-empty; otherwise the click does nothing.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProformaErrorAction implements ActionListener {

	private CommunicationRecord record;

	ProformaErrorAction(LastRehustleFrame frame, CommunicationRecord commRecord) {
		record = commRecord;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		if (record.proformaError.errorCodes.size() > 0) {
			ToshibaEagleView.showErrorTrace("PROFORMA", record.proformaError.errorCodes);
		}
	}
}
