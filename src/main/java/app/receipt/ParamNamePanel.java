/*
 * Lays out a NAME label and text field above an ADD PARAM NAME button. It attaches
 * ParamNameListener, which reads nameField, addButton and owner directly through package access.
 */
package app.receipt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import toshiba.eagle.view.TaskRequest;

public final class ParamNamePanel extends JPanel {
  private JLabel nameLabel;
  JButton addButton;
  JTextField nameField;
  TaskRequest owner;

  public ParamNamePanel(TaskRequest target) {
    this.owner=target;
    nameLabel = new JLabel("NAME");
    nameField = new JTextField();
 
    JPanel updatePanel = new JPanel();
    updatePanel.setPreferredSize(new Dimension(400,200));
    JPanel centerPanel = new JPanel();
    centerPanel.setPreferredSize(new Dimension(350,140));
    // GridLayout(1,2) places the label and the field side by side in two equal cells, which share
    // the fixed 350x140 area.
    centerPanel.setLayout(new GridLayout(1,2));
    centerPanel.add(nameLabel);
    centerPanel.add(nameField);
    addButton = new JButton("ADD PARAM NAME");
    
    updatePanel.add(centerPanel, BorderLayout.CENTER);
    updatePanel.add(addButton, BorderLayout.SOUTH);
    this.add(updatePanel, BorderLayout.WEST);
  
  addButton.addActionListener(new ParamNameListener(this));
  }
}
