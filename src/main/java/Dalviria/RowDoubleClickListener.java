/*
 * On a double click in the handshake table, copies the details, data, method and URL of the
 * matching entry back into the frame's request form so it can be run again with Test.
 */
package Dalviria;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class RowDoubleClickListener extends MouseAdapter {
        private HandshakeFrame frame;
        
        RowDoubleClickListener(HandshakeFrame frame){
            this.frame = frame;
        }
        
        @Override
        public final void mousePressed(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            
            if (e.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    
                // Relies on table row i showing handshakes element i, which holds because the
                // frame rebuilds the model from the list in order.
                HandshakeEntry entry = (HandshakeEntry) frame.handshakes.get(row);
                frame.detailsField.setText(entry.details);
                frame.dataField.setText(entry.data);
                frame.methodField.setText(entry.method);
                frame.urlField.setText(entry.url);
            }

           
        }
    }
