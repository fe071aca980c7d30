package com.zalrivo.interwrite.multiinput;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer for MUDevice objects returned in a table model.
 */
public class MUDeviceTableCellRenderer extends JLabel implements TableCellRenderer{

    /** DefaultTableCellRenderer for reference/comparison of default rendering. */
    protected DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    
    
    /**
     * Implement the TableCellRenderer interface method.
     * This method returns a component that can be used to paint the MUDevice cell.
     * @param table The table being rendered.
     * @param value The value being rendered in the table.  If it is a MUDevice,
     * it will be rendered accordingly.
     * @param isSelected Row is selected.
     * @param hasFocus Cell has focus.
     * @param row Table row containing this cell.
     * @param column Table column containing this cell.
     * @return A component that can be used to paint the MUDevice cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                               boolean hasFocus, int row, int column) {
        
        // A new label is built on every call, so no state carries over between cells.
        JLabel myComponent = new JLabel();

        // A null value gets a blank label with no selection colours applied.
        if(value == null){
            return myComponent;
        }

        // A value that is not an MUDevice gets no icon or text, only the row colours below.
        if(value instanceof MUDevice){

            MUDevice myDevice = (MUDevice)value;        
            myComponent.setIcon(myDevice.getDisplayable().getIcon());
            myComponent.setText(myDevice.getDisplayable().getText());
            myComponent.setHorizontalAlignment(myDevice.getDisplayable().getHorizontalAlignment());
            myComponent.setVerticalTextPosition(myDevice.getDisplayable().getVerticalTextPosition());
            myComponent.setHorizontalTextPosition(myDevice.getDisplayable().getHorizontalTextPosition());
        }

        myComponent.setOpaque(true);
        if (isSelected) {
            // The colours come from the table so that selected rows match the table's own
            // selection styling.
            myComponent.setBackground(table.getSelectionBackground());
            myComponent.setForeground(table.getSelectionForeground());
        } else {
            myComponent.setBackground(table.getBackground());
            myComponent.setForeground(table.getForeground());
        }
        
        return myComponent;
    }

}//End of MUDeviceTableCellRenderer Class Definition.
