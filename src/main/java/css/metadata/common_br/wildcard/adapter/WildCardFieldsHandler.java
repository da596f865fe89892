package css.metadata.common_br.wildcard.adapter;

import java.util.HexFormat;

import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.PnmFieldListener;

/**
 * Hears the fields of the wildcards screen; the tables are kept in its WildcardTables field, in hex.
 */
public abstract class WildCardFieldsHandler implements PnmFieldListener {
    static final String WILDCARD_TABLES = "WildcardTables";

    /**
     * Null until attach; getWildcardsBytes needs it.
     */
    String screen;

    public void attach(String screen) {
        this.screen = screen;
        NewGuiUtilities.addPnmFieldListener(screen, this);
    }

    public byte[] getWildcardsBytes() {
        // An odd-length or non-hex value throws IllegalArgumentException; an empty value gives no
        // bytes.
        return HexFormat.of().parseHex(NewGuiUtilities.getFieldValue(screen, WILDCARD_TABLES));
    }

    public abstract void setWildCardsModeField(boolean readOnly);
}
