package toshiba.eagle.view;

public final class DocumentSet {

	public PerformedTask document, secondary;

	public SdcDevice sdc;

	DocumentType invoiceType, refundType, proformaType;

	/**
	 * Builds three DocumentType views from one task. Proforma has no number or error counts on the
	 * task, so it passes 0 for them. This constructor does not set secondary, so it stays null.
	 */
	DocumentSet(PerformedTask doc, SdcDevice sdc) {
		this.sdc = sdc;
		this.document = doc;

		this.invoiceType = new DocumentType(this, "INVOICE", doc.totalSdcReceipts, doc.receiptSales, doc.receiptSalesNo, doc.receiptSalesError, doc.invoiceError.value, doc.invoiceIncomplete);
		this.refundType = new DocumentType(this, "REFUND", doc.totalSdcRefunds, doc.receiptRefund, doc.receiptRefundNo, doc.receiptRefundError, doc.refundError.value, doc.refundIncomplete);
		this.proformaType = new DocumentType(this, "PROFORMA", doc.zpsCount, doc.receiptProforma, 0, 0, doc.proformaError.value, 0);
	}
}
