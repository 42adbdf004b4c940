package app.receipt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import toshiba.eagle.view.TaskRequest;

/**
 * Builds the form for one full parameter: five labelled inputs in a grid above a SET PARAM button.
 * The button's ParamListener reads the text fields, both combo boxes and owner directly through
 * package access. FORMAT and WRITABLE are fixed choice lists whose first entry starts selected, so
 * each holds one of the listed strings.
 */
public final class ParamPanel extends JPanel {

    JButton button;
    private JLabel nameLabel, descriptionLabel, formatLabel, valueLabel, writableLabel;
    JTextField nameField, descriptionField, valueField;
    JComboBox formatBox, writableBox;
    TaskRequest owner;
    public ParamPanel(TaskRequest target) {
        this.owner=target;
        nameLabel = new JLabel("NAME");
        descriptionLabel = new JLabel("DESCRIPTION");
        formatLabel = new JLabel("FORMAT");
        valueLabel = new JLabel("VALUE");
        writableLabel = new JLabel("WRITABLE");
       
        nameField = new JTextField();
        descriptionField = new JTextField();
        // The FORMAT choice reaches FullParam's FORMAT element exactly as listed, lowercase
        // "numeric" included, with no XML escaping.
        formatBox = new JComboBox(new String[]{"String", "Double", "numeric"});
        valueField = new JTextField();
        writableBox = new JComboBox(new String[]{"YES", "NO"});
        writableBox.setSelectedIndex(0);
    
        JPanel updatePanel = new JPanel();
        updatePanel.setPreferredSize(new Dimension(400,400));
        JPanel centerPanel = new JPanel();
        // The grid has five rows of two cells, and the components are added in label-then-input
        // pairs, so each label sits to the left of its input.
        centerPanel.setLayout(new GridLayout(5,2));
        centerPanel.setPreferredSize(new Dimension(350,300));
        centerPanel.add(nameLabel);
        centerPanel.add(nameField);
        centerPanel.add(descriptionLabel);
        centerPanel.add(descriptionField);
        centerPanel.add(formatLabel);
        centerPanel.add(formatBox);
        centerPanel.add(valueLabel);
        centerPanel.add(valueField);
        centerPanel.add(writableLabel);
        centerPanel.add(writableBox);
        button = new JButton("SET PARAM");
    
        updatePanel.add(centerPanel, BorderLayout.CENTER);
        updatePanel.add(button, BorderLayout.SOUTH);
        this.add(updatePanel, BorderLayout.WEST);
    
     button.addActionListener(new ParamListener(this)); 
        
    }

}
