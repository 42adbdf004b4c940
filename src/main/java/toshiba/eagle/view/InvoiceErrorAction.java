package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the invoice error rows of the given record; the frame argument is not kept.
 */
final class InvoiceErrorAction implements ActionListener {

	private CommunicationRecord record;

	InvoiceErrorAction(LastRehustleFrame frame, CommunicationRecord commRecord) {
		record = commRecord;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		// With no rows, clicking does nothing and shows no message.
		if (record.invoiceError.errorCodes.size() > 0) {
			// show invoice error rows
			ToshibaEagleView.showErrorTrace("INVOICE", record.invoiceError.errorCodes);
		}
	}
}
