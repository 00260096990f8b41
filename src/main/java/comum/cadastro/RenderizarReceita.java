/*
 * Draws each JTree node with an icon picked by its depth, using the same scheme as
 * RenderizarDespesa but with three more levels. Nine icons are loaded from the classpath per
 * renderer instance, and the single component returned is reconfigured on every call.
 */
package comum.cadastro;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

class RenderizarReceita extends DefaultTreeCellRenderer {

    private ImageIcon i_raiz = new ImageIcon(getClass().getResource("/img/leg_7.png"));
    private ImageIcon i_lv0 = new ImageIcon(getClass().getResource("/img/leg_0.png"));
    private ImageIcon i_lv1 = new ImageIcon(getClass().getResource("/img/leg_1.png"));
    private ImageIcon i_lv2 = new ImageIcon(getClass().getResource("/img/leg_2.png"));
    private ImageIcon i_lv3 = new ImageIcon(getClass().getResource("/img/leg_3.png"));
    private ImageIcon i_lv4 = new ImageIcon(getClass().getResource("/img/leg_4.png"));
    private ImageIcon i_lv5 = new ImageIcon(getClass().getResource("/img/leg_5.png"));
    private ImageIcon i_lv6 = new ImageIcon(getClass().getResource("/img/leg_6.png"));
    /**
     * i_lv7 is loaded from leg_9.png and is the icon for the deepest level handled, path count 9.
     */
    private ImageIcon i_lv7 = new ImageIcon(getClass().getResource("/img/leg_9.png"));

    public RenderizarReceita() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);

        // Depth is read from the path of the rendered row; a null path keeps the icon the
        // superclass chose.
        TreePath path = tree.getPathForRow(row);
        if (path != null) {
            // Path count minus two gives the level icon, e.g. count 7 shows i_lv5; the root, count
            // 1, uses i_raiz.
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
                case 7:
                    setIcon(i_lv5);
                    break;
                case 8:
                    setIcon(i_lv6);
                    break;
                case 9:
                    setIcon(i_lv7);
                    break;
                // Depth ten or more shows no icon.
                default:
                    setIcon(null);
                    break;
            }
        }

        return this;
    }
}
