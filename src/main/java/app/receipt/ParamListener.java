/*
 * Handles the SET PARAM button. It reads the panel's fields, trimming the text fields, and checks
 * their lengths. On success it appends a FullParam to the owner's set-parameter list, and on
 * failure it shows an error dialog.
 */
package app.receipt;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

final class ParamListener implements java.awt.event.ActionListener 
{
private ParamPanel panel;
	
	ParamListener(ParamPanel inst)
	{
           this.panel=inst;
	}
    @Override
        public final void actionPerformed(ActionEvent e) {
         // check necessary elements
        boolean check=true;
        String show="";
        String nameParam=panel.nameField.getText().trim();
        String descriptionParam=panel.descriptionField.getText().trim();
        String formatParam=(String)panel.formatBox.getSelectedItem();
        String valueParam=panel.valueField.getText().trim();
        String writableParam=(String)panel.writableBox.getSelectedItem();
         //validations
        if(nameParam==null || nameParam.equals("") || nameParam.length() >50){check=false;show="NAME should neither be empty nor have characters greater than 50";}
        if(descriptionParam==null || descriptionParam.length() >50){check=false;show="DESCRIPTION should NOT have characters greater than 50";}
        if(formatParam==null || formatParam.equals("") || formatParam.length() >50){check=false;show="FORMAT should NEITHER be empty NOR have characters greater than 50";}
        if(writableParam==null || writableParam.equals("") || writableParam.length() >50){check=false;show="WRITABLE should NEITHER be empty NOR have characters greater than 50";}
       
        //conditions met    
        if(check){   
           panel.owner.info1Okay=true;
           // Each valid click appends a new FullParam, so pressing twice with the same fields adds
           // the same parameter twice.
           panel.owner.getSetParams().add(new FullParam(nameParam, descriptionParam, formatParam, valueParam, writableParam) );//add to Params
           panel.button.setBackground(Color.green);
       }else{panel.button.setBackground(Color.red);
           JOptionPane.showMessageDialog(null, show,"ERROR", JOptionPane.ERROR_MESSAGE);
      }
    }

}
