package css.metadata.common_br.wildcard.model;

/**
 * The tabs of the wildcard screen.
 */
public enum TabItem {
    /**
     * The frame adds one tab for each item that getTabItemsSet returns.
     */
    WILDCARD_TABLES
}
