/*
 * Draws each JTree node with an icon chosen by how deep the node sits, on top of the default label
 * and selection look. The six icons are loaded when the renderer is built, so every image must be
 * on the classpath, and each call reconfigures and returns this same component.
 */
package comum.cadastro;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

class RenderizarDespesa extends DefaultTreeCellRenderer {

    private final ImageIcon i_raiz = new ImageIcon(getClass().getResource("/img/leg_7.png"));
    private final ImageIcon i_lv0 = new ImageIcon(getClass().getResource("/img/leg_0.png"));
    private final ImageIcon i_lv1 = new ImageIcon(getClass().getResource("/img/leg_1.png"));
    private final ImageIcon i_lv2 = new ImageIcon(getClass().getResource("/img/leg_2.png"));
    private final ImageIcon i_lv3 = new ImageIcon(getClass().getResource("/img/leg_3.png"));
    private final ImageIcon i_lv4 = new ImageIcon(getClass().getResource("/img/leg_4.png"));

    public RenderizarDespesa() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);

        // Depth comes from the rendered row's path, not from value; if the row has no path, the
        // icon the superclass set is left in place.
        TreePath path = tree.getPathForRow(row);
        if (path != null) {
            // Path count 1 is the root and 2 its children; e.g. a grandchild of the root has count
            // 3 and gets i_lv1.
            switch (path.getPathCount()) {
                case 1:
                    setIcon(i_raiz);
                    break;
                case 2:
                    setIcon(i_lv0);
                    break;
                case 3:
                    setIcon(i_lv1);
                    break;
                case 4:
                    setIcon(i_lv2);
                    break;
                case 5:
                    setIcon(i_lv3);
                    break;
                case 6:
                    setIcon(i_lv4);
                    break;
                // Nodes seven or more levels deep get no icon.
                default:
                    setIcon(null);
                    break;
            }
        }

        return this;
    }
}
