/*
 * Handles a click on the login dialog's LOGIN or CANCEL button. It records the button label as the
 * option pane's value, then either checks the typed credentials through
 * ToshibaService.getClientAccount and opens a ClientMonitorFrame for the returned account, or ends
 * the process.
 */
package toshiba.client;

import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import toshiba.client.access.ClientAccess;
import toshiba.client.trace.ClientMonitorFrame;
import toshiba.server.ToshibaService;

final class LoginListener implements ActionListener
{
    
    private javax.swing.JOptionPane pane;
    private javax.swing.JButton button;
    private Login login;
    
    LoginListener(Login login, javax.swing.JOptionPane jOptionPane, javax.swing.JButton jButton)
    {
        this.login = login;
        this.pane = jOptionPane;
        this.button = jButton;
    }
    
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The pane receives the label before any check runs, so it is set for CANCEL and for a
        // failed login alike.
        pane.setValue(button.getText());
        System.out.println(button.getText());

        if (button.getText().equals("LOGIN")){
            
            String username = login.usernameField.getText().trim();
            String password = login.passwordField.getText().trim();
    
            // the password itself is never written to the console
            System.out.println(new StringBuilder().append(" username ").append(username).append("\n password: ").append("****").toString());
         if((username==null || username.equals(""))||(password==null || password.equals(""))){
           
           javax.swing.JOptionPane.showMessageDialog(null, "user id can not be empty or null" );
           // An empty username or password ends the process with status 1 after the message,
           // without contacting the service.
           System.exit(1);
          
         }else{
           
       ClientAccess ca;
        // A null account means the pair was rejected. Any non-null ClientAccess goes straight to
        // the monitor frame, which does its own function check.
        if((ca=ToshibaService.getClientAccount(username, password))!=null){
         new ClientMonitorFrame(ca);       
        }else{
          JOptionPane.showMessageDialog(null, "INCORECT USERNAME OR PASSWORD");
          System.exit(1);
        }
        
         }
        }
        
        if (button.getText().equals("CANCEL")){
            System.exit(1);
        }
        
    }

}
