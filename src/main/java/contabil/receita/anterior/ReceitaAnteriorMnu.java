/*
 * Side panel for the previous-year revenue screen, with an "Opções" header and one link. The link
 * opens DlImportarReceitaAnteriorXls for the exercicio and Acesso given at construction. The
 * layout is built once in initComponents. The click handler reads the two fields, which the
 * constructor fills after building the components.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Menu panel whose only option opens the import dialog for previous-year revenues, used for this
 * old-to-new mapping.
 */
public class ReceitaAnteriorMnu
        extends JPanel
{

    public ReceitaAnteriorMnu(Acesso acesso, int exercicio)
    {
        initComponents();
        // Computes the screen centre minus the panel's current size. A freshly built panel still
        // has size 0 by 0, so on a 1366 by 768 screen the location becomes 683, 384.
        centralizar_form();
        this.exercicio = exercicio;
        this.acesso = acesso;
    }

    private void importarReceitasAnteriores()
    {
        // A new dialog is built on every click, so each import starts with an empty path.
        DlImportarReceitaAnteriorXls dlg = new DlImportarReceitaAnteriorXls(acesso, exercicio);
        dlg.setVisible(true);
        System.out.println("Importar receitas anteriores para vinculação no De-Para!");
    }

    private void centralizar_form()
    {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    public void fechar()
    {
        // Does nothing while the panel has no parent, so a second call has no effect.
        if(getParent() != null)
            getParent().remove(this);
    }

    private void initComponents()
    {
        jPanel2 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        labImprimir = new EddyLinkLabel();
        jPanel8 = new JPanel();
        setLayout(new BorderLayout());
        jPanel2.setRequestFocusEnabled(false);
        jPanel11.setBackground(new Color(230, 225, 216));
        jLabel8.setFont(new Font("Arial", 1, 11));
        jLabel8.setText(" Opções");
        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        // -1 and -2 are the library's default and preferred sizes, and 32767 lets a piece stretch.
        // The header label sits after a container gap, with the remaining width left open.
        jPanel11Layout.setHorizontalGroup(jPanel11Layout.createParallelGroup(1).add(jPanel11Layout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(-1, 32767)));
        jPanel11Layout.setVerticalGroup(jPanel11Layout.createParallelGroup(1).add(jLabel8, -1, 25, 32767));
        labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/icon_pending.gif")));
        labImprimir.setText("Importar Receitas Anteriores");
        labImprimir.setFont(new Font("Dialog", 0, 11));
        // Only mouseClicked is overridden, so the link reacts to a full mouse click.
        labImprimir.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt)
            {
                labImprimirMouseClicked(evt);
            }

        });
        jPanel8.setBackground(new Color(230, 225, 216));
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // jPanel8 holds nothing. It is a coloured bar 213 wide and 25 high that grows sideways,
        // drawn below the link.
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(1).add(0, 213, 32767));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(1).add(0, 25, 32767));
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel11, -1, -1, 32767).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(labImprimir, -2, -1, -2).addContainerGap(28, 32767)).add(jPanel8, -1, -1, 32767));
        // The vertical order is: header, a gap, the link, a fixed 55-pixel gap, then the bottom
        // bar and a trailing gap of at least 25.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(1).add(jPanel2Layout.createSequentialGroup().add(jPanel11, -2, -1, -2).addPreferredGap(1).add(labImprimir, -2, -1, -2).add(55, 55, 55).add(jPanel8, -2, -1, -2).addContainerGap(25, 32767)));
        // "Center" is the string value of the BorderLayout constant, so jPanel2 fills the whole
        // panel.
        add(jPanel2, "Center");
    }

    private void labImprimirMouseClicked(MouseEvent evt)
    {
        importarReceitasAnteriores();
    }

    private int exercicio;
    private Acesso acesso;
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private EddyLinkLabel labImprimir;
}
