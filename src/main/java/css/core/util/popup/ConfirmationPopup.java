package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Modal OK/Cancel dialog.
 */
public class ConfirmationPopup {
    /**
     * False until display has been called.
     */
    private boolean status;

    /** Blocks until the user answers. */
    public void display(String message) {
        // Closing the dialog without a choice gives false, the same as Cancel.
        status = JOptionPane.showConfirmDialog(null, message, "Confirmation",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /** True when OK was pressed. */
    public boolean getStatus() {
        return status;
    }
}
