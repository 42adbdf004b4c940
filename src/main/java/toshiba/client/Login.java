/*
 * Builds and shows the client monitor's login dialog. main creates the username and password
 * fields and puts them, with labels and the logo icon, into a JOptionPane. It then adds LOGIN and
 * CANCEL buttons made by createDialogButton. Each button gets its own LoginListener, which holds
 * this Login, the pane and that button.
 */
package toshiba.client;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import toshiba.eagle.view.ToshibaEagleView;

/**
 * The start of the client monitor. It shows only the login dialog, and LoginListener on its
 * buttons handles what follows.
 */
public final class Login
{
    /**
     * main sets both fields before any button is made, so each listener's Login already holds
     * them.
     */
    JTextField usernameField;
    JPasswordField passwordField;

    private JButton createDialogButton(JOptionPane pane, String text) {
        JButton button = new JButton(text);
        button.addActionListener(new LoginListener(this, pane, button));
        // Only the exact texts "LOGIN" and "CANCEL" get a colour; any other text keeps the default
        // background.
        if (button.getText().equals("LOGIN")) {
            button.setBackground(Color.GREEN);
        }
        if (button.getText().equals("CANCEL")) {
            button.setBackground(Color.ORANGE);
        }
        return button;
    }

    public static void main(String args[]) {
        Login login = new Login();
        login.usernameField = new JTextField();
        login.passwordField = new JPasswordField();
        javax.swing.JComponent[] components = new javax.swing.JComponent[]{
            new javax.swing.JLabel("Username:"),
            login.usernameField, new javax.swing.JLabel("Password:"),
            login.passwordField
        };
        javax.swing.JOptionPane pane = new javax.swing.JOptionPane();
        pane.setMessage(components);
        pane.setMessageType(javax.swing.JOptionPane.INFORMATION_MESSAGE);
        pane.setIcon(ToshibaEagleView.logoIcon);
        JButton loginButton = login.createDialogButton(pane, "LOGIN");
        JButton cancelButton = login.createDialogButton(pane, "CANCEL");
        // CANCEL is listed first, so it comes before LOGIN in the button row.
        pane.setOptions(new Object[]{cancelButton, loginButton});
        // With a null parent the dialog has no owner window, and because createDialog makes it
        // modal, setVisible blocks until it closes.
        javax.swing.JDialog dialog = pane.createDialog(null, "Login to Toshiba Client Monitoring");
        dialog.setVisible(true);
    }
}
