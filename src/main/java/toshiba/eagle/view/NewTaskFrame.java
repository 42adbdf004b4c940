/*
 * Builds the form for one task request on one SDC: the code and SDC id are shown read-only, and
 * the definition, repetition, performing time, INFO_1 and category can be filled in. The
 * TaskRequest passed in is shared with InfoButtonListener, which fills INFO_1 and sets info1Okay.
 * It is also shared with AddTaskListener, which reads the form, copies it onto the same request
 * and sends it. In auto mode a checksum request that already carries days is prefilled, and the
 * user is warned to send it.
 */
package toshiba.eagle.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.receipt.SimpleParam;
import toshiba.server.ToshibaService;
import util.TimeUtil;

public final class NewTaskFrame extends JFrame {

	private JTextField codeField;
	private JTextField sdcIdField;
	JTextField definitionField;
	JTextField timeField, info1Field;
	JComboBox repetitionBox, categoryBox;
	private JLabel codeLabel, sdcIdLabel, definitionLabel, repetitionLabel, timeLabel, info1Label, categoryLabel;
	JButton addTaskButton, info1Button;

	private String sdcId;
	TaskRequest task;
	/**
	 * Read by both listeners: it suppresses the INFO_1 error dialog and the day picker.
	 */
	boolean auto = false;
	ToshibaService service;

	/**
	 * reason must be non-null. "AUTO" keeps the params and days already on the request; any other
	 * reason replaces them with empty lists and clears info1Okay.
	 */
	public NewTaskFrame(TaskRequest taskRequest, ToshibaService toshibaService, String reason) {
		this.sdcId = taskRequest.sdcId;
		this.task = taskRequest;
		service = toshibaService;
		auto = reason.equals("AUTO");
		System.out.println("NewTaskInterface: task.CODE_TASK:: " + task.codeTask);

		// Empties the three lists so that INFO_1 is built only from what this form's dialogs add.
		if (!auto) {
			task.info1Okay = false;
			task.setSetParams(new LinkedList());
			task.setCheckParams(new LinkedList());
			task.setDays(new LinkedList());
		}

		addTaskButton = new JButton("ADD TASK");
		codeLabel = new JLabel("CODE TASK: ");
		sdcIdLabel = new JLabel("SDC ID: ");
		definitionLabel = new JLabel("DEFINITION: ");
		repetitionLabel = new JLabel("REPETION: ");
		timeLabel = new JLabel("PERFORMING TIME: ");
		info1Label = new JLabel("INFO 1: ");
		categoryLabel = new JLabel("CATEGORY: ");

		codeField = new JTextField(task.codeTask);
		codeField.setEditable(false);
		sdcIdField = new JTextField(sdcId);
		definitionField = new JTextField();
		sdcIdField.setEditable(false);
		repetitionBox = new JComboBox<String>(new String[]{"ONCE", "HOURLY", "DAILY", "MONTHLY"});
		repetitionBox.setSelectedIndex(0);
		// Prefilled with the current time in TimeUtil.dateFormat; AddTaskListener rejects a time
		// without a dash.
		timeField = new JTextField(TimeUtil.dateFormat.format(new Date()));
		info1Field = new JTextField();

		// The three dialog-driven codes get a read-only INFO_1 field, and AddTaskListener uses
		// that read-only state to require info1Okay before sending.
		String buttonText = "MAKE INFO1";
		if (task.codeTask.equals("SET_SDC_PARAM")) {
			buttonText = "ADD PARAM";
			info1Field.setEditable(false);
		}
		if (task.codeTask.equals("CHECK_SDC_PARAM")) {
			buttonText = "ADD PARAM";
			info1Field.setEditable(false);
		}
		if (task.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
			buttonText = "ADD DATE";
			info1Field.setEditable(false);
		}

		info1Button = new JButton(buttonText);
		info1Button.setBackground(Color.orange);

		if (auto) {
			if (task.getDays().size() > 0) {
				if (task.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
					// This replacement button still gets the InfoButtonListener, because listeners
					// are attached only further down; it does not take the orange background set
					// above.
					info1Button = new JButton("VIEW DAYS TO CHECK");
					info1Field.setText(task.buildDaysXml());
					info1Field.setEditable(false);
					definitionField.setText("AUTOMATIC CHECKSUM VCIS VSDC RECEIPTS");
					// Marks INFO_1 ready at once, so the task can be sent without pressing the
					// INFO_1 button.
					task.info1Okay = true;
				}
			}
		}
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new GridLayout(1, 2));
		infoPanel.add(info1Field);
		infoPanel.add(info1Button);

		categoryBox = new JComboBox<String>(new String[]{"WINDOWS"});
		categoryBox.setSelectedIndex(0);

		JPanel mainPanel = new JPanel();
		mainPanel.setPreferredSize(new Dimension(600, 700));
		JPanel field_panel = new JPanel();
		field_panel.setLayout(new GridLayout(7, 2));
		field_panel.setPreferredSize(new Dimension(450, 650));
		field_panel.add(codeLabel);
		field_panel.add(codeField);
		field_panel.add(sdcIdLabel);
		field_panel.add(sdcIdField);
		field_panel.add(definitionLabel);
		field_panel.add(definitionField);
		field_panel.add(repetitionLabel);
		field_panel.add(repetitionBox);
		field_panel.add(timeLabel);
		field_panel.add(timeField);
		field_panel.add(info1Label);
		field_panel.add(infoPanel);
		field_panel.add(categoryLabel);
		field_panel.add(categoryBox);
		mainPanel.add(field_panel, BorderLayout.CENTER);
		mainPanel.add(addTaskButton, BorderLayout.SOUTH);

		Container container = this.getContentPane();
		container.add(mainPanel, BorderLayout.WEST);

		addTaskButton.addActionListener(new AddTaskListener(this));
		info1Button.addActionListener(new InfoButtonListener(this));

		this.setTitle("ADD SDC TASK: " + sdcId + " -- " + task.codeTask);
		this.setSize(700, 800);
		this.setIconImage(ToshibaEagleView.logoIcon.getImage());
		this.setVisible(true);
		this.setDefaultCloseOperation(this.DISPOSE_ON_CLOSE);

		// Shown after the window appears, with the count of days carried on the request.
		if (auto && task.codeTask.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
			JOptionPane.showMessageDialog(null, "PLEASE SEND THE VSDC VCIS CHECKSUM\n COMMAND AUTOMATICALLY \nSINCE YOU HAVE (" + task.getDays().size() + ") NOT BALANCED DAYS", "AUTO", JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * Turns a list of SimpleParam into a table whose row 0 is the header and whose rows 1 to n
	 * hold each item's value and description. Three days give a 4 by 2 array, and an empty list
	 * gives only the header row.
	 */
	public static void showDatesTable(final LinkedList data, String title) {
		String[] columns = new String[]{"DAY", "STATE"};
		String[][] rows = new String[data.size() + 1][2];
		for (int i = 1; i <= data.size(); i++) {
			SimpleParam m = (SimpleParam) data.get(i - 1);
			// Concatenating with an empty string turns a null value into the text null, so the
			// cell is never left null.
			rows[i][0] = m.value + "";

			rows[i][1] = m.description + "";
		}

		rows[0] = columns;
		ResultFrame.showTable(rows, columns, title);

	}

}
