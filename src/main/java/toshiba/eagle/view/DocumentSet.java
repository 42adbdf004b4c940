/*
 * Groups one CommunicationRecord and its branch with three DocumentType views built from the
 * record's invoice, refund and proforma counters.
 */
package toshiba.eagle.view;

public final class DocumentSet {

	public CommunicationRecord document, secondary;

	public Branch sdc;

	DocumentType invoiceType, refundType, proformaType;

	DocumentSet(CommunicationRecord doc, Branch sdc) {
		this.sdc = sdc;
		this.document = doc;

		this.invoiceType = new DocumentType(this, "INVOICE", doc.totalSdcReceipts, doc.receiptSales, doc.receiptSalesNo, doc.receiptSalesError, doc.invoiceError.count, doc.invoiceIncomplete);
		this.refundType = new DocumentType(this, "REFUND", doc.totalSdcRefunds, doc.receiptRefund, doc.receiptRefundNo, doc.receiptRefundError, doc.refundError.count, doc.refundIncomplete);
		// Proforma has no sales-number, sales-error or incomplete counters here, so zeros fill
		// those slots.
		this.proformaType = new DocumentType(this, "PROFORMA", doc.zpsCount, doc.receiptProforma, 0, 0, doc.proformaError.count, 0);
	}
}
