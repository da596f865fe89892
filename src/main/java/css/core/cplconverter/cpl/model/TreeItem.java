package css.core.cplconverter.cpl.model;

/**
 * An item of the codeplug tree.
 */
public interface TreeItem {
    /**
     * WildCardAdapter leaves this abstract, so each concrete adapter must implement it.
     */
    TreeItem translate(TreeItem baseTreeItem);
}
