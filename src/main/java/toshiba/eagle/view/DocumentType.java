package toshiba.eagle.view;

/**
 * The counts of one document kind (INVOICE, REFUND, PROFORMA) of a DocumentSet.
 */
final class DocumentType {

	DocumentSet set;
	String kind;
	int total, synced, notSynced, syncError, cisError, incomplete;

	DocumentType(DocumentSet set, String kind, int total, int synced, int notSynced, int syncError, int cisError, int incomplete) {
		this.set = set;
		this.kind = kind;
		this.total = total;
		this.synced = synced;
		this.notSynced = notSynced;
		this.syncError = syncError;
		this.cisError = cisError;
		this.incomplete = incomplete;
	}
}
