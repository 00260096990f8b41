/*
 * Side menu for the application code listing, with a shaded header and a "Mostrar Inativos"
 * checkbox. Each toggle rewrites the public sqlCondExtra field of the CodigoAplicacao passed in
 * and then calls its preencherGrid, so a new filter only shows after that reload. The panel sets
 * no filter at construction, so the listing's own starting condition stays until the first toggle.
 */
package comum.cadastro;

import componente.Acesso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Opções da listagem de códigos de aplicação: "Mostrar Inativos" tira o filtro de IS_ATIVO de
 * CodigoAplicacao.sqlCondExtra e recarrega a grade.
 */
@SuppressWarnings("serial")
public class CodigoAplicacaoMnu extends JPanel {

    /**
     * Owner whose sqlCondExtra this menu overwrites and whose grid it reloads.
     */
    private CodigoAplicacao codigoAplicacao;

    public CodigoAplicacaoMnu(CodigoAplicacao codigoAplicacao, Acesso acesso) {
        this.codigoAplicacao = codigoAplicacao;
        initComponents();
    }

    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        chkInativo = new JCheckBox();

        setLayout(new BorderLayout());

        jPanel10.setBackground(new Color(230, 225, 216));
        // Style 1 is Font.BOLD; the checkbox uses 0, Font.PLAIN.
        jLabel7.setFont(new Font("Arial", 1, 11));
        jLabel7.setText(" Opções");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup().add(jLabel7).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        chkInativo.setFont(new Font("Dialog", 0, 11));
        chkInativo.setText("Mostrar Inativos");
        // An ActionEvent comes from user clicks or doClick; calling setSelected in code changes
        // the box without running this handler.
        chkInativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInativoActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup().addContainerGap().add(chkInativo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkInativo)
                .addContainerGap(24, Short.MAX_VALUE)));

        add(jPanel2, BorderLayout.CENTER);
    }

    /** Marcado lista ativos e inativos; desmarcado volta ao filtro padrão de CodigoAplicacao. */
    private void chkInativoActionPerformed(ActionEvent evt) {
        // isSelected already reflects the new state when the action fires.
        if (chkInativo.isSelected()) {
            // An empty condition appends nothing, so rows with any IS_ATIVO value are listed.
            codigoAplicacao.sqlCondExtra = "";
        } else {
            // The condition starts with " and " because it is appended after other conditions. A
            // null IS_ATIVO counts as active, so rows with 'S' or null show and rows with 'N' are
            // hidden.
            codigoAplicacao.sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
        }
        // This must follow the assignment, since the new condition reaches the grid through this
        // reload.
        codigoAplicacao.preencherGrid();
    }

    private JCheckBox chkInativo;
    private JLabel jLabel7;
    private JPanel jPanel10;
    private JPanel jPanel2;
}
