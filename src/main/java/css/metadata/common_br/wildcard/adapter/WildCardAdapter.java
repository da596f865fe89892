/*
 * Holds a WildCardModel, keeps its serialized bytes in a screen field as hex text, and redraws a
 * WildCardFrame from it; subclasses supply the model type, default tables, tab list and fields
 * handler. Incoming field bytes are parsed into a fresh model or replaced by defaults, edits to
 * the table list go through removeTablesByType and appendTables, and updatePnm or
 * applyWildcardsChangesFromDependency push the model back into the field and the screen.
 */
package css.metadata.common_br.wildcard.adapter;

import css.core.cplconverter.cpl.model.TreeItem;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.common_br.wildcard.model.CodePlugParseError;
import css.metadata.common_br.wildcard.model.TabItem;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;

import java.io.File;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the wildcard tables of a screen: the model, its bytes in the WildcardTables field and the
 * screen that shows them.
 */
public abstract class WildCardAdapter implements TreeItem {
    private static final CssLogger LOG = CssLogger.getCssLogger(WildCardAdapter.class);

    protected final WildCardsParser m_oWildCardsParser = new WildCardsParser();

    /**
     * The frame keeps a reference to this adapter and reads its model, mode and tab set on each
     * build.
     */
    private final WildCardFrame wildCardFrame = new WildCardFrame(this);

    private WildCardModel model;

    /**
     * Read by the frame to show either each table's full text or only its type.
     */
    private boolean expandedMode;

    protected WildCardAdapter(WildCardModel model) {
        this.model = model;
    }

    public abstract void handleScreensReady();

    public abstract WildCardFieldsHandler getFieldsHandler();

    public abstract void loadDefaultTables(boolean buildScreen);

    protected abstract void refreshTables(boolean refresh);

    protected abstract void initModelToDefault(boolean pnmUpdate);

    public abstract void loadFromWinRSSCodeplug(File file);

    protected abstract Set<TabItem> getTabItemsSet();

    protected abstract TreeItem getBaseTreeItem();

    public abstract WildCardModel createWildCardModel();

    /**
     * Copies set into a new LinkedHashSet, so the result keeps set's order and neither argument
     * changes.
     */
    protected static <T> Set<T> difference(Set<T> set, Set<T> removed) {
        Set<T> result = new LinkedHashSet<>(set);
        result.removeAll(removed);
        return result;
    }

    public WildCardModel getModel() {
        return model;
    }

    public void setModel(WildCardModel model) {
        this.model = model;
    }

    public boolean isExpandedMode() {
        return expandedMode;
    }

    public void setExpandedMode(boolean expandedMode) {
        this.expandedMode = expandedMode;
    }

    public WildCardFrame getWildCardFrame() {
        return wildCardFrame;
    }

    /** Empty bytes, or bytes that can't be parsed, give the default tables. */
    protected void handleWildcardFieldsInitialized(byte[] bytes, boolean buildScreen) {
        // Empty bytes mean nothing is stored yet; parsing them would fail on the very first count
        // byte anyway.
        if (bytes.length == 0) {
            initModelToDefault(true);
        } else {
            // Parsing into a fresh model means a half-read model is never installed; parse itself
            // also leaves its tables untouched on error.
            WildCardModel parsed = createWildCardModel();
            try {
                parsed.parse(bytes);
                setModel(parsed);
            } catch (CodePlugParseError e) {
                LOG.error("handleWildcardFieldsInitialized - " + e.getMessage());
                initModelToDefault(true);
            }
        }
        if (buildScreen) {
            wildCardFrame.buildScreen(true);
        }
    }

    /** Writes the model's bytes into the WildcardTables field. */
    protected void updatePnm(boolean broadcast) {
        // serialize also updates the model's last serialized size; the field is found through the
        // screen the fields handler was attached to, and HexFormat.of() writes two lowercase hex
        // digits per byte.
        UnifiedField.wrap(CSSUtilities.getField(getFieldsHandler().screen, WildCardFieldsHandler.WILDCARD_TABLES),
                UnifiedWrappers.identity()).setCurrentValue(HexFormat.of().formatHex(model.serialize()), broadcast);
    }

    /** Returns the bytes that the removed tables took. */
    protected int removeTablesByType(WildCardTable.Type type) {
        // The size is summed from each table's own write before removal; removing the two default
        // TRC tables, 8 bytes each, returns 16.
        int size = model.getTables().stream().filter(table -> table.getType() == type).mapToInt(WildCardTable::size).sum();
        model.getTables().removeIf(table -> table.getType() == type);
        return size;
    }

    /** With dependency, the last serialized size becomes the offset plus the appended tables' bytes. */
    protected void appendTables(WildCardTable[] tables, boolean dependency, int offset) {
        if (tables != null) {
            model.getTables().addAll(Arrays.asList(tables));
            // Without dependency, or when tables is null, the last serialized size stays as it
            // was; with offset 1 and two 8-byte tables it becomes 17.
            if (dependency) {
                model.setLastSerializedSize(offset + Arrays.stream(tables).mapToInt(WildCardTable::size).sum());
            }
        }
    }

    /**
     * The field is updated with broadcast before the redraw, so listeners hear the new bytes and
     * the screen shows the same tables.
     */
    protected void applyWildcardsChangesFromDependency() {
        updatePnm(true);
        wildCardFrame.buildScreen(true);
    }
}
