/*
 * Handles the ADD PARAM NAME button. A trimmed name of 1 to 49 characters is appended as a
 * NameParam to the owner's check-parameter list, and the button turns green. Any other name turns
 * the button red and shows "CHECK NAME VALUE".
 */
package app.receipt;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

final class ParamNameListener implements java.awt.event.ActionListener 
{
private ParamNamePanel panel;
	
	ParamNameListener(ParamNamePanel inst)
	{
           this.panel=inst;
	}
    @Override
        public final void actionPerformed(ActionEvent e) {
       //check necessary elements
        String nameParam=panel.nameField.getText().trim();
        
        //conditions met    
        if(nameParam!=null && !nameParam.equals("") && nameParam.length() < 50)    { 
           panel.owner.info1Okay=true;
           panel.owner.getCheckParams().add(new NameParam(nameParam));
           panel.addButton.setBackground(Color.green);
       }else{panel.addButton.setBackground(Color.red);
           JOptionPane.showMessageDialog(null, "CHECK NAME VALUE","ERROR", JOptionPane.ERROR_MESSAGE);
      }
    }

}
