/*
 * Handles the login dialog's buttons. It stores the pressed button's text as the option pane's
 * value. For LOGIN it reads the shared username and password fields on ToshibaEagleView, asks
 * ToshibaService for the matching user and opens a new ToshibaEagleView for that user. Empty
 * credentials, an unknown user or CANCEL end the process with exit status 1.
 */
package toshiba.eagle.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import toshiba.server.ToshibaService;

final class LoginButtonListener implements ActionListener
{
	private JOptionPane pane;
	private JButton button;

	LoginButtonListener(JOptionPane p, JButton b)
	{
		this.pane = p;
		this.button = b;
	}

	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		this.pane.setValue(this.button.getText());
		System.out.println(this.button.getText());
		// LOGIN and CANCEL are compared by exact, case-sensitive button text, so other button
		// labels only set the pane value.
		if (this.button.getText().equals("LOGIN"))
		{
			
			String 		username = ToshibaEagleView.usernameField.getText().trim();
			String password = ToshibaEagleView.passwordField.getText().trim();
			System.out.println(" username "+username+"\n password: ****");
			if ((username != null) && (!username.equals("")) && (password != null) && (!password.equals("")))
			{
				UserInfo user = ToshibaService.getUserInfo(username, password);
				// A null user sends control to the wrong-credentials message and the exit.
				if (user != null)
					new ToshibaEagleView(user);
				else
				{
					JOptionPane.showMessageDialog(null, "INCORECT USERNAME OR PASSWORD");
	              System.exit(1);  
				}
			}
	        else
	        {
				JOptionPane.showMessageDialog(null, "username can not be empty or null");
	        	System.exit(1);
	        }

		}
		
		if (this.button.getText().equals("CANCEL"))
        {
             System.exit(1);
        }
	}
}
