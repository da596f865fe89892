/*
 * Redraws the wildcard screen from the adapter: each build drops the old components and adds a
 * tabbed pane with one tab per item of the adapter's tab set, every tab listing the same table
 * texts.
 */
package css.metadata.common_br.wildcard.adapter;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The wildcards screen: one tab per tab item, listing the tables, whole in expanded mode.
 */
public class WildCardFrame extends JPanel {
    private final transient WildCardAdapter adapter;

    WildCardFrame(WildCardAdapter adapter) {
        this.adapter = adapter;
    }

    public void buildScreen(boolean refresh) {
        removeAll();
        JTabbedPane tabs = new JTabbedPane();
        String[] tables = adapter.getModel().getTables().stream().map(table ->
                adapter.isExpandedMode() ? table.toString() : String.valueOf(table.getType())).toArray(String[]::new);
        adapter.getTabItemsSet().forEach(item -> tabs.addTab(item.name(), new JScrollPane(new JList<>(tables))));
        add(tabs);
        if (refresh) {
            // Only with refresh is the layout recomputed for the newly added components.
            revalidate();
        }
    }
}
