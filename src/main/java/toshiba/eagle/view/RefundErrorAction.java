/*
 * Opens the REFUND error trace for the given communication record when its refund error list is
 * non-empty; otherwise the click does nothing.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefundErrorAction implements ActionListener {

	private CommunicationRecord record;

	RefundErrorAction(LastRehustleFrame frame, CommunicationRecord commRecord) {
		record = commRecord;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		if (record.refundError.errorCodes.size() > 0) {
			ToshibaEagleView.showErrorTrace("REFUND", record.refundError.errorCodes);
		}
	}
}
