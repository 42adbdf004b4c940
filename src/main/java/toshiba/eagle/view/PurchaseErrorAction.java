/*
 * Opens the PURCHASE error trace from the record's deliveryError codes when that list is
 * non-empty; otherwise the click does nothing.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PurchaseErrorAction implements ActionListener {

	private CommunicationRecord record;

	PurchaseErrorAction(LastRehustleFrame frame, CommunicationRecord commRecord) {
		record = commRecord;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		if (record.deliveryError.errorCodes.size() > 0) {
			ToshibaEagleView.showErrorTrace("PURCHASE", record.deliveryError.errorCodes);
		}
	}
}
