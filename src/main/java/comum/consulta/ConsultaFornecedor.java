/*
 * Builds a Swing panel that searches one organ's suppliers and shows the chosen one in an embedded
 * FornecedorCad form. The Filtrar button, or Enter in the search field, calls
 * preencherFornecedores. That method builds one SELECT from the combo choice and the typed text,
 * always limits it to id_orgao, and refills the table model mdl. Switching to the second tab calls
 * exibirFornecedor, which reads the code in column 0 of the selected row and replaces any earlier
 * form. The Fechar button only runs the acaoVoltar callback given by the caller.
 */
package comum.consulta;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.Util;

import comum.cadastro.fornecedor.FornecedorCad;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Tela de consulta de fornecedores
 */
public class ConsultaFornecedor extends javax.swing.JPanel {
    //Configurações
    private Acesso acesso;
    private String rodape;
    /**
     * User name passed on to each FornecedorCad created in exibirFornecedor.
     */
    private String usuario;
    /**
     * Organ id appended to every search, quoted by Util.quotarStr, so only that organ's suppliers
     * are listed; it is also forwarded to FornecedorCad.
     */
    private String id_orgao;
    
    /**
     * Model of tblFornecedores, cached by the constructor. It is the anonymous DefaultTableModel
     * built in initComponents, so rows added to it must hold an Integer in column 0.
     */
    private DefaultTableModel mdl;
    /**
     * Form currently shown in the data tab. It is null until a supplier is first opened and is
     * replaced each time the tab is shown with a row selected.
     */
    private FornecedorCad cad;
    
    /**
     * Action run by the Fechar button. It may be null, and then the button does nothing.
     */
    private Callback acaoVoltar;
    
    /** Creates new form ConsultaFornecedor */
    public ConsultaFornecedor(Acesso acesso, String id_orgao, String rodape, String usuario, Callback acaoVoltar) {
        this.acesso = acesso;
        this.rodape = rodape;
        this.usuario = usuario;
        this.id_orgao = id_orgao;
        this.acaoVoltar = acaoVoltar;
        initComponents();
        
        // The cast must come after initComponents, because tblFornecedores and its model are
        // created there.
        mdl = (DefaultTableModel) tblFornecedores.getModel();
    }
    
    /**
     * Preenche a tabela de fornecedores
     */
    private void preencherFornecedores() throws SQLException {
        mdl.setRowCount(0);
        // Each search opens its own transaction connection, which the finally block closes whether
        // or not the query or a row read throws.
        EddyConnection c = acesso.novaTransacao();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select F.ID_FORNECEDOR, F.NOME, FT.NOME as TIPO_PESSOA, F.CPF_CNPJ from FORNECEDOR F\n" +
                    "inner join FORNECEDOR_TIPO FT on FT.ID_TIPO = F.ID_TIPO\n");
            
            // Exactly one condition from the switch follows the where, so the organ filter
            // appended after it always joins a valid clause with and.
            sb.append("where ");
            // The combo index follows the item order set in initComponents: 0 is CPF/CNPJ (the
            // default branch), 1 is Nome Fantasia, 2 is Razão Social and 3 is Código.
            switch(txtFiltrar.getSelectedIndex()) {
                case 1:
                    // The text is trimmed, upper-cased and wrapped in % on both sides, then
                    // matched against the upper-cased column, giving a case-insensitive substring
                    // match. For example, typing " ab " becomes %AB% before Util.parseSqlStr.
                    sb.append("upper(F.FANTASIA) like " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%"));
                    break;
                case 2:
                    // Razão Social searches the NOME column, the same column shown in the table's
                    // Nome column.
                    sb.append("upper(F.NOME) like " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%"));
                    break;
                case 3:
                    // Code search tests for equality, and the raw text goes to Util.parseSqlInt
                    // without trimming.
                    sb.append("F.ID_FORNECEDOR = " + Util.parseSqlInt(txtBusca.getText()));
                    break;
                default:
                    // The text first passes through Util.desmascarar with the character set ./-\
                    // and is then trimmed, upper-cased and wrapped in % like the other text
                    // filters.
                    sb.append("upper(F.CPF_CNPJ) like " + Util.parseSqlStr("%" + Util.desmascarar("./-\\", txtBusca.getText()).trim().toUpperCase() + "%"));
            }
            sb.append(" and F.ID_ORGAO = " + Util.quotarStr(id_orgao));
            
            ResultSet rs = c.createEddyStatement().executeQuery(sb.toString());
            while (rs.next()) {
                Vector row = new Vector();
                
                // Column order matches the table model: Integer code, name, person type, displayed
                // document. exibirFornecedor depends on the Integer in column 0.
                row.add(rs.getInt(1));
                row.add(rs.getString(2));
                    
                String tipoPesso = rs.getString(3);
                row.add(tipoPesso);
                
                String mask;
                // The person-type name picks the display mask by case-sensitive substring tests. A
                // name containing PESSOA, JUR and DICA gets the mask with 14 # positions. One
                // containing PESSOA, F and SICA gets the mask with 11. Any other name gets *. The
                // first test runs first, so it wins when a name matches both.
                if (tipoPesso.contains("JUR") && tipoPesso.contains("DICA") && tipoPesso.contains("PESSOA")) {
                    mask = "##.###.###/####-##";
                } else if (tipoPesso.contains("F") && tipoPesso.contains("SICA") && tipoPesso.contains("PESSOA")) {
                    mask = "###.###.###-##";
                } else {
                    mask = "*";
                }
                
                String cpfCnpj = rs.getString(4);
                // The table shows the result of Util.mascarar applied to the stored CPF_CNPJ value
                // with the chosen mask, not the raw column value.
                row.add(Util.mascarar(mask, cpfCnpj));
                
                mdl.addRow(row);
            }
        } finally {
            c.close();
        }
    }
    
    /**
     * Exibe o fornecedor cadastrado para edição, caso algum fornecedor tenha sido selecionado
     */
    private void exibirFornecedor() {
        if (tblFornecedores.getSelectedRow() == -1) {
            jTabbedPane1.setSelectedIndex(0);
            Util.mensagemInformacao("Selecione um fornecedor!");
        } else {
            // No row sorter is installed on the table, so the selected view row is also the model
            // row. The cast works because preencherFornecedores fills column 0 with Integer
            // values.
            int idFornecedor = (Integer) mdl.getValueAt(tblFornecedores.getSelectedRow(), 0);
            
            // The earlier form is removed and a new one is built, so each visit to the tab loads
            // the supplier again.
            if (cad != null) {
                pnlFornecedor.remove(cad);
            }
            // The form receives a two-element String array holding the code as text and the quoted
            // organ id, followed by id_orgao, -1, two true flags and the user name.
            cad = new FornecedorCad(acesso, new String[] { String.valueOf(idFornecedor), Util.quotarStr(id_orgao) }, id_orgao, -1, true, true, usuario);
            
            pnlFornecedor.setViewportView(cad);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlTopo1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        btnFechar1 = new javax.swing.JButton();
        txtFiltrar = new javax.swing.JComboBox();
        txtBusca = new javax.swing.JTextField();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlListagem = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblFornecedores = new javax.swing.JTable();
        pnlFornecedor = new javax.swing.JScrollPane();
        btnFechar = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setForeground(new java.awt.Color(0, 153, 204));
        jLabel9.setText("Consulta de Fornecedores");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 153, 204));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator7, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
            .addGroup(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9)
                .addContainerGap(451, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Filtrar:");

        btnFechar1.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFechar1.setMnemonic('F');
        btnFechar1.setText("Filtrar");
        btnFechar1.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar1.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar1.setPreferredSize(new java.awt.Dimension(110, 25));
        // This button is labelled Filtrar despite its field name, and it runs the search.
        btnFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFechar1ActionPerformed(evt);
            }
        });

        txtFiltrar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The item order here sets the indices tested by the switch in preencherFornecedores.
        // Reordering the items changes which column each choice searches.
        txtFiltrar.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "CPF/CNPJ", "Nome Fantasia", "Razão Social", "Código" }));

        txtBusca.setFont(new java.awt.Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        pnlListagem.setOpaque(false);
        pnlListagem.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                pnlListagemComponentShown(evt);
            }
        });

        // All four columns are read-only, and column 0 is typed Integer to match the values
        // preencherFornecedores adds.
        tblFornecedores.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Cód.", "Nome", "Tipo pessoa", "CPF/CNPJ"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblFornecedores);
        tblFornecedores.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblFornecedores.getColumnModel().getColumn(1).setPreferredWidth(400);
        tblFornecedores.getColumnModel().getColumn(2).setPreferredWidth(200);
        tblFornecedores.getColumnModel().getColumn(3).setPreferredWidth(200);

        GroupLayout pnlListagemLayout = new GroupLayout(pnlListagem);
        pnlListagem.setLayout(pnlListagemLayout);
        pnlListagemLayout.setHorizontalGroup(
            pnlListagemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE)
        );
        pnlListagemLayout.setVerticalGroup(
            pnlListagemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Listagem de fornecedores", pnlListagem);

        // Showing the Dados do fornecedor tab loads the selected supplier through
        // exibirFornecedor.
        pnlFornecedor.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                pnlFornecedorComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                pnlFornecedorComponentShown(evt);
            }
        });

        jTabbedPane1.addTab("Dados do fornecedor", pnlFornecedor);

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        // Fechar hands control back to the caller through acaoVoltar.
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCentroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE)
                    .addGroup(pnlCentroLayout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtBusca, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnFechar1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnFechar, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCentroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnFechar1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * An SQLException from the search is reported through Util.erro instead of propagating, and
     * the table keeps whatever rows it held at that point.
     */
    private void btnFechar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFechar1ActionPerformed
        try {
            preencherFornecedores();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher fornecedores.", ex);
        }
    }//GEN-LAST:event_btnFechar1ActionPerformed

    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        // The key char is compared with the Enter constant. The search handler is passed null
        // because it never reads its event.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnFechar1ActionPerformed(null);
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void pnlListagemComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_pnlListagemComponentShown
    }//GEN-LAST:event_pnlListagemComponentShown

    private void pnlFornecedorComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_pnlFornecedorComponentHidden
    }//GEN-LAST:event_pnlFornecedorComponentHidden

    private void pnlFornecedorComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_pnlFornecedorComponentShown
        exibirFornecedor();
    }//GEN-LAST:event_pnlFornecedorComponentShown

    /**
     * Only calls the caller's callback; this panel does not remove or hide itself here.
     */
    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        if (acaoVoltar != null) {
            acaoVoltar.acao();
        }
    }//GEN-LAST:event_btnFecharActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnFechar1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JScrollPane pnlFornecedor;
    private javax.swing.JPanel pnlListagem;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JTable tblFornecedores;
    private javax.swing.JTextField txtBusca;
    private javax.swing.JComboBox txtFiltrar;
    // End of variables declaration//GEN-END:variables
    
}
