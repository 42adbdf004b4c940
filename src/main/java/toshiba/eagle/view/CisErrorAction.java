/*
 * Builds a grid of four titled panels for invoice, refund, proforma and purchase errors, taken
 * from the first communication record of the frame's branch, and shows it in a warning dialog.
 * Each panel shows the record's count beside a button labelled with its error count. Each button
 * opens the matching error trace action, which holds the same record. When the record does not
 * flag a CIS error, only a short notice appears instead.
 */
package toshiba.eagle.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

final class CisErrorAction implements ActionListener {

	private LastRehustleFrame frame;

	CisErrorAction(LastRehustleFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Only the first record of the task list is inspected, and getFirst throws
		// NoSuchElementException on an empty list, so the list must hold at least one record.
		CommunicationRecord commRecord = frame.summary.taskList.getFirst();

		if (commRecord.hasCisError) {

			Color background = new Color(235, 248, 255);

			JPanel errorPanel = new JPanel();
			errorPanel.setPreferredSize(new Dimension(600, 150));
			// Because the row count is set, GridLayout ignores the column count: four panels over
			// two rows give (4 + 2 - 1) / 2 = 2 columns, so they form a 2x2 grid in add order.
			errorPanel.setLayout(new GridLayout(2, 4, 2, 1));
			errorPanel.setBackground(background);

			// invoice errors
			TitledBorder invoiceBorder = BorderFactory.createTitledBorder("Invoice");
			JPanel invoicePanel = new JPanel();
			invoicePanel.setBorder(invoiceBorder);
			invoicePanel.setLayout(new GridLayout(1, 2));
			invoicePanel.setBackground(background);
			JButton invoiceButton = new JButton("<html><h3>Errors: " + commRecord.invoiceError.errorCount + "</h3>");
			// The action keeps its own reference to this record and opens the INVOICE trace only
			// when the record has invoice error codes.
			invoiceButton.addActionListener(new InvoiceErrorAction(frame, commRecord));
			invoiceButton.setBackground(new Color(252, 94, 58));
			// The large label shows the record's count for this kind, while the button beside it
			// shows the error count.
			invoicePanel.add(new JLabel("<html><h2>" + commRecord.invoiceError.count + "</h2>", JLabel.CENTER));
			invoicePanel.add(invoiceButton);

			// refund errors
			TitledBorder refundBorder = BorderFactory.createTitledBorder("Refund");
			JPanel refundPanel = new JPanel();
			refundPanel.setBorder(refundBorder);
			refundPanel.setLayout(new GridLayout(1, 2));
			refundPanel.setBackground(background);
			JButton refundButton = new JButton("<html><h3>Errors: " + commRecord.refundError.errorCount + "</h3>");
			refundButton.addActionListener(new RefundErrorAction(frame, commRecord));
			refundButton.setBackground(new Color(255, 180, 115));
			refundPanel.add(new JLabel("<html><h2>" + commRecord.refundError.count + "</h2>", JLabel.CENTER));
			refundPanel.add(refundButton);

			// proforma errors
			TitledBorder proformaBorder = BorderFactory.createTitledBorder("Proforma");
			JPanel proformaPanel = new JPanel();
			proformaPanel.setLayout(new GridLayout(1, 2));
			proformaPanel.setBorder(proformaBorder);
			proformaPanel.setBackground(background);
			JButton proformaButton = new JButton(
					"<html><h3>Errors: " + commRecord.proformaError.errorCount + "</h3>");
			proformaButton.addActionListener(new ProformaErrorAction(frame, commRecord));
			proformaButton.setBackground(new Color(255, 226, 36));
			proformaPanel.add(new JLabel("<html><h2>" + commRecord.proformaError.count + "</h2>", JLabel.CENTER));
			proformaPanel.add(proformaButton);

			// purchase errors
			TitledBorder purchaseBorder = BorderFactory.createTitledBorder("Purchase");
			JPanel purchasePanel = new JPanel();
			purchasePanel.setBorder(purchaseBorder);
			purchasePanel.setLayout(new GridLayout(1, 2));
			purchasePanel.setBackground(background);
			JButton purchaseButton = new JButton(
					"<html><h3>Errors: " + commRecord.deliveryError.errorCount + "</h3>");
			// The Purchase panel is filled from deliveryError, and its button's action reads that
			// same field.
			purchaseButton.addActionListener(new PurchaseErrorAction(frame, commRecord));
			purchaseButton.setBackground(new Color(255, 239, 135));
			purchasePanel.add(new JLabel("<html><h2>" + commRecord.deliveryError.count + "</h2>", JLabel.CENTER));
			purchasePanel.add(purchaseButton);

			errorPanel.add(invoicePanel);
			errorPanel.add(refundPanel);
			errorPanel.add(proformaPanel);
			errorPanel.add(purchasePanel);

			// UIManager defaults are application-wide, so these colours also reach option panes
			// and panels created later. They are set just before showMessageDialog so that the
			// pane it creates takes the same background.
			UIManager.put("OptionPane.background", background);
			UIManager.put("Panel.background", background);
			JOptionPane.showMessageDialog(null, errorPanel,
					frame.summary.sdcId + " | CIS -> VSDC ERROR MONITORING", JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, "NO CIS ERROR TRACK AVAILABLE");
		}
	}
}
