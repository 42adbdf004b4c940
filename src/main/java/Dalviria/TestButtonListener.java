/*
 * Passes each Test button click to the owning frame's testButtonActionPerformed, which does all
 * the work.
 */
package Dalviria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestButtonListener implements ActionListener {
        private HandshakeFrame frame;
        
        TestButtonListener(HandshakeFrame frame){
            this.frame = frame;
        }
        
        @Override
        public final void actionPerformed(ActionEvent e) {
            frame.testButtonActionPerformed(e);
        }
    }
