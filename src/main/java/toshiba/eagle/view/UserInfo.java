package toshiba.eagle.view;

import HTTP_URL.Igicu;

import java.util.LinkedList;

/**
 * Parses one user from XML and holds that user's receipt and refund totals.
 */
public final class UserInfo {

	public LinkedList entries = new LinkedList();

	public String authorisation, userId, userName;

	LinkedList records;

	public int totalSdcReceipts;
	public int totalReceiptSales;
	public int salesBalance;
	public int totalReceiptSalesNo;
	public int totalSdcRefunds;
	public int totalReceiptRefund;
	public int refundBalance;
	public int totalReceiptRefundNo;

	public UserInfo(String xml) {

		// Only ID, display name and authorisation are kept in fields; the other tags are read into
		// locals.
		userId = Igicu.getTagValue("ID_USER", xml);
		// username for LOGIN
		Igicu.getTagValue("USER_NAME", xml);
		// password for LOGIN
		String password = Igicu.getTagValue("PWD_USER", xml);
		// complete names to show in UI
		userName = Igicu.getTagValue("NAME_USER", xml);
		// gender 1:M , 2:F
		String gender = Igicu.getTagValue("GENDER", xml);
		// client id
		String clientId = Igicu.getTagValue("ID_CLIENT", xml);
		// title
		String title = Igicu.getTagValue("TITLE_USER", xml);
		// field
		String orgId = Igicu.getTagValue("FIELD", xml);
		// email
		String email = Igicu.getTagValue("EMAIL_USER", xml);
		authorisation = Igicu.getTagValue("AUTORISATION", xml);
	}

	@Override
	public final String toString() {
		return userName;
	}

	/**
	 * Sets the totals to the sum of the records' figures, so each call counts them once.
	 * records must be set first.
	 */
	final void accumulate() {

		// With no records, the totals and balances are zero.
		totalSdcReceipts = totalReceiptSales = salesBalance = totalReceiptSalesNo = 0;
		totalSdcRefunds = totalReceiptRefund = refundBalance = totalReceiptRefundNo = 0;
		if (records.size() > 0) {
			for (Object object : records) {
				CommunicationRecord commRecord = (CommunicationRecord) object;
				totalSdcReceipts += commRecord.totalSdcReceipts;
				totalReceiptSales += commRecord.receiptSales;
				totalReceiptSalesNo += commRecord.receiptSalesNo;
				totalSdcRefunds += commRecord.totalSdcRefunds;
				totalReceiptRefund += commRecord.receiptRefund;
				totalReceiptRefundNo += commRecord.receiptRefundNo;
			}

			// The balance is the SDC figure minus the receipt figure, e.g. 10 receipts against 8
			// sales gives 2.
			salesBalance = totalSdcReceipts - totalReceiptSales;
			refundBalance = totalSdcRefunds - totalReceiptRefund;
		}
	}
}
