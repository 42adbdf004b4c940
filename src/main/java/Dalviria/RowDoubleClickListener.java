package Dalviria;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class RowDoubleClickListener extends MouseAdapter {
        private HandshakeFrame frame;
        
        RowDoubleClickListener(HandshakeFrame x){
            this.frame = x;
        }
        
        @Override
        public final void mousePressed(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            Point point = e.getPoint();
            int row = table.rowAtPoint(point);
            
            if (e.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    
                TableModel model = frame.resultTable.getModel();
                HandshakeEntry entry = new HandshakeEntry(
                    model.getValueAt(row, 1).toString(), 
                    model.getValueAt(row, 2).toString(), 
                    model.getValueAt(row, 3).toString(), 
                        "", 
                    model.getValueAt(row, 7).toString(), 
                    model.getValueAt(row, 7).toString(), 
                    model.getValueAt(row, 5).toString() != null ? HandshakeFrame.toLongOrZero(model.getValueAt(row, 5).toString()) : 0  
                    );
                frame.detailsField.setText(entry.details);
                frame.dataField.setText(entry.data);
                frame.methodField.setText(entry.method);
                // Tag and URL share the URL field, separated by two tabs.
                frame.urlField.setText(entry.tag + "\t\t" + entry.url);
            }

           
        }
    }
