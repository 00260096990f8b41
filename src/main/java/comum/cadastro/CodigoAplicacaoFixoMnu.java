/*
 * Side menu for the fixed application code listing: a shaded header reading " Opções" above one
 * link, "Atualizar listagem", whose click calls preencherGrid on the CodigoAplicacaoFixo given to
 * the constructor. The only state it keeps is that owner reference, which the click handler reads
 * each time it runs.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Opções da listagem de códigos de aplicação fixos: "Atualizar listagem" relê a grade.
 */
@SuppressWarnings("serial")
public class CodigoAplicacaoFixoMnu extends JPanel {

    /**
     * Owner listing; it must be set before the link is first clicked, since the handler calls it
     * directly.
     */
    private CodigoAplicacaoFixo codigoAplicacaoFixo;

    public CodigoAplicacaoFixoMnu(CodigoAplicacaoFixo codigoAplicacaoFixo, Acesso acesso) {
        this.codigoAplicacaoFixo = codigoAplicacaoFixo;
        initComponents();
    }

    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        lblAtualizar = new EddyLinkLabel();

        setLayout(new BorderLayout());

        jPanel10.setBackground(new Color(230, 225, 216));
        // Style 1 is Font.BOLD; the link below uses 0, Font.PLAIN.
        jLabel7.setFont(new Font("Arial", 1, 11));
        jLabel7.setText(" Opções");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // The trailing container gap can grow up to Short.MAX_VALUE, so the shaded strip fills the
        // menu's width while the label stays at the left.
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup().add(jLabel7).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The header prefers a height of 25 and can grow without limit.
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        lblAtualizar.setFont(new Font("Dialog", 0, 11));
        lblAtualizar.setText("Atualizar listagem");
        lblAtualizar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The reload uses whatever filter the listing holds at click time.
                codigoAplicacaoFixo.preencherGrid();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup().addContainerGap().add(lblAtualizar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The header sits at its preferred height, then a related gap, the link, and a bottom gap
        // preferring 24 that absorbs extra height so the content stays at the top.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAtualizar)
                .addContainerGap(24, Short.MAX_VALUE)));

        add(jPanel2, BorderLayout.CENTER);
    }

    private JLabel jLabel7;
    private EddyLinkLabel lblAtualizar;
    private JPanel jPanel10;
    private JPanel jPanel2;
}
